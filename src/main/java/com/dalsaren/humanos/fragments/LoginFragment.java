/*
 * Android login screen that skips itself and opens MainActivity when PreferenceManager already
 * holds a non-zero user id, and otherwise builds the form, asks for location permissions and
 * checks location settings. Submit stays enabled only while both fields hold text. The click sends
 * credentials with the FCM token, device model, app version and time-zone offset to preLogin. The
 * token comes from FirebaseMessaging or from a REFRESH_FIREBASE_TOKEN EventBus message. On
 * success, changed data is passed to WriteChangeDataAsync, the session is saved in
 * PreferenceManager and the HTTP service is rebuilt. A duplicated-token reply asks the user to
 * confirm, then calls loginWithRecordDuplicate with the same credentials.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.dalsaren.humanos.BuildConfig;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.managers.WriteChangeDataAsync;
import com.dalsaren.humanos.models.result.ResultLoginDao;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose fields hold the bound views, two progress dialogs and the latest FCM token. These
 * are shared between the view setup, the network callbacks and the EventBus handler.
 */
public class LoginFragment extends Fragment {
    /**
     * Built lazily by checkLocationSettings the first time it runs, and disconnected in onStop
     * when connected.
     */
    protected GoogleApiClient mGoogleApiClient;
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Stays null until the FCM token fetch or a REFRESH_FIREBASE_TOKEN event fills it; whatever it
     * holds at click time is what both login requests send.
     */
    private String mFirebaseToken;
    /**
     * Single dialog reused by preLogin and loginWithRecordDuplicate, and closed through
     * dismissProgressDialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Shown only when the token fetch succeeds with a null token, and dismissed by onMessageEvent
     * when a refreshed token arrives.
     */
    private ProgressDialog mWaitingFirebaseToken;
    EditText etUserName;
    EditText etPassword;
    TextView tvHostName;
    TextView tvForgetPassword;
    Button btnLogin;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments bundle is empty; no values are passed in.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored user id of 0 means no saved login, so the form is prepared; any other id sends
        // the user straight to MainActivity.
        if (PreferenceManager.getInstance().getUserId()==0) {
            init(savedInstanceState);
            if (savedInstanceState != null) {
                onRestoreInstanceState(savedInstanceState);
            }
        }
        else
        {
            goMainActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before the permission request and settings check so the form exists
        // when the system dialogs return.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initInstances(view, savedInstanceState);
        showPermissionRequest();
        checkLocationSettings();
        return view;
    }

    private void init(Bundle savedInstanceState) { }

    private void onRestoreInstanceState(Bundle savedInstanceState) { }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 2. Binding View
        etUserName = rootView.findViewById(R.id.etUserName);
        etPassword = rootView.findViewById(R.id.etPassword);
        tvHostName = rootView.findViewById(R.id.tvHostName);
        tvForgetPassword = rootView.findViewById(R.id.tvForgetPassword);
        btnLogin = rootView.findViewById(R.id.btnSubmit);

        // Both dialogs exist from view creation onward, so later calls to dismissProgressDialog
        // and onMessageEvent find an object to check.
        mProgressDialog = new ProgressDialog(getContext());
        mWaitingFirebaseToken = new ProgressDialog(getContext());

        // Init 3. Load Data [ServerName]
        if (!Constant.BaseWebsiteUrl.equals(Constant.CheckProductionServer)) {
            tvHostName.setVisibility(View.VISIBLE);
            tvHostName.setText(Constant.BaseWebsiteUrl);
        }
        else
        {
            tvHostName.setVisibility(View.GONE);
        }

        // Init 4. View Event
        etUserName.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        // Runs once before any typing so the button starts disabled while both fields are still
        // empty.
        validate();

        btnLogin.setOnClickListener(clickListener);
        tvForgetPassword.setOnClickListener(clickListener);

        // Token fetch starts as soon as the view is ready, giving it time to finish before the
        // user submits.
        showDialogForWaitFirebaseToken();
    }

    // Init 1. UI User Event
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Clicks are routed by comparing the clicked view with the bound fields, since one
            // listener serves both the button and the link.
            if (view == btnLogin) {
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                // Disabled so a second request can't be sent while one is pending; every error
                // path of preLogin re-enables it, while the success path leaves it disabled.
                btnLogin.setEnabled(false);

                preLogin(userName, password);
            } else if (view == tvForgetPassword) {
                // Opens the forgot-password page in a browser; a base URL X becomes
                // X/LoginUI.aspx?IsForgetPassword=Y.
                String url = String.format("%s/LoginUI.aspx?IsForgetPassword=Y",
                        Constant.BaseWebsiteUrl);
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
            }
        }
    };

    /**
     * Guarded so it can be called from callbacks and onDestroy when the dialog was never created,
     * never shown, or already closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so token refresh events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes a dialog still open from a pending request so its window doesn't outlive the
        // fragment.
        dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the progress dialog, then sends an async login request. The Retrofit callback decides
     * between saving the session, offering a duplicate-token retry, or showing an error.
     */
    private void preLogin(String pUserName, String pPassword) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Authenticating...");
        mProgressDialog.show();

        // Device text is manufacturer and model joined by a space, e.g. "maker M1"; the offset in
        // minutes is sent as text, e.g. 420 becomes "420".
        HttpManager.getInstance().getService().preLogin(pUserName,pPassword,mFirebaseToken,
                Build.MANUFACTURER + " " + Build.MODEL,
                BuildConfig.VERSION_NAME,
                String.valueOf(Utils.getTimeZoneOffsetInMinute())).enqueue(new Callback<ResultLoginDao>() {
            @Override
            public void onResponse(Call<ResultLoginDao> call, Response<ResultLoginDao> response) {
                try {
                    // Dismissed first, so the dialog closes on success, on server error and on
                    // HTTP error alike.
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        ResultLoginDao loginObject = response.body();

                        // The branch is chosen by the error code in the body's ResultDao. A null
                        // body or missing part throws, and the catch below then shows the
                        // exception message instead.
                        if (loginObject.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                            int userID = loginObject.getLoginDataDao().getUserID();
                            String token = loginObject.getLoginDataDao().getToken();
                            JsonArray changedData = loginObject.getLoginDataDao().getChangedData();
                            String masLocationRawQuery=  loginObject.getLoginDataDao().getMasLocationRawQuery();

                            // Changed rows and the location query from the response are handed to
                            // WriteChangeDataAsync, which is started here before the session
                            // values are stored.
                            WriteChangeDataAsync writeChangeDataAsync =
                                    new WriteChangeDataAsync(getActivity(),
                                            changedData,
                                            masLocationRawQuery);
                            writeChangeDataAsync.execute();

                            // Once a non-zero user id is saved, the check in onCreate sends later
                            // launches straight to MainActivity.
                            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userID));
                            PreferenceManager.getInstance().setUserId(userID);
                            PreferenceManager.getInstance().setUserName(pUserName);
                            PreferenceManager.getInstance().setToken(token);
                            PreferenceManager.getInstance().setLocalDBChangedVersion(loginObject.getLoginDataDao().getServerVersion());
                            PreferenceManager.getInstance().setLastSyncTime(new Date());
                            // Saves the current offset next to the sync time so later code can
                            // compare it with the device's offset.
                            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());

                            // Called last, after the token and every other preference value have
                            // been stored.
                            HttpManager.getInstance().createService();
                        }
                        else if (loginObject.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_DUPLICATED_FIREBASE_TOKEN){
                            if (getFragmentManager() != null) {
                                ConfirmDialog dialogFragment = ConfirmDialog.newInstance(
                                        getString(R.string.warning),
                                        loginObject.getResultDao().getErrorDetail(),
                                        getString(R.string.cancel),
                                        getString(R.string.ok));
                                dialogFragment.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        loginWithRecordDuplicate(pUserName, pPassword);
                                    }
                                });
                                dialogFragment.show(getFragmentManager(), "AlertDialog");
                                // Re-enabled as soon as the dialog opens, so cancelling leaves the
                                // form usable with no further handling.
                                btnLogin.setEnabled(true);
                            }
                        }
                        else {
                            // Any other error code shows the server's error detail in red and lets
                            // the user try again.
                            if (getFragmentManager() != null) {
                                AlertDialog
                                        .newInstance(
                                                getString(R.string.error),
                                                loginObject.getResultDao().getErrorDetail(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                            btnLogin.setEnabled(true);
                        }

                    } else { // Error
                        // Non-2xx HTTP status: the response's status message is shown instead of a
                        // body field.
                        if (getFragmentManager() != null) {
                            AlertDialog
                                    .newInstance(
                                            getString(R.string.error),
                                            response.message(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                        btnLogin.setEnabled(true);
                    }
                }
                catch (Exception e){
                    // The callback can arrive after the fragment is detached, when getString and
                    // getResources would throw, so UI work runs only while it is still added.
                    if (getActivity()!=null && LoginFragment.this.isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog
                                    .newInstance(
                                            getString(R.string.error),
                                            e.getMessage(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }

                        btnLogin.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLoginDao> call, Throwable t) {
                // Network-level failure: the text is read through Contextor's context and shown as
                // a toast, not through this fragment's resources.
                if (getActivity()!=null && LoginFragment.this.isAdded()) {
                    dismissProgressDialog();
                    String errorMessage = Contextor.getInstance().getContext().getResources().getString(R.string.error_network);
                    Utils.showToast(errorMessage);

                    btnLogin.setEnabled(true);
                }
            }
        });
    }

    /**
     * Same request fields as preLogin, sent to the endpoint that accepts a duplicated token, with
     * an identical success path. The button was already re-enabled when the confirm dialog opened,
     * so the error paths here leave it alone.
     */
    private void loginWithRecordDuplicate(String pUserName, String pPassword) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Authenticating...");
        mProgressDialog.show();

        HttpManager.getInstance().getService().loginWithRecordDuplicate(pUserName,pPassword,mFirebaseToken,
                Build.MANUFACTURER + " " + Build.MODEL,
                BuildConfig.VERSION_NAME,
                String.valueOf(Utils.getTimeZoneOffsetInMinute())).enqueue(new Callback<ResultLoginDao>() {
            @Override
            public void onResponse(Call<ResultLoginDao> call, Response<ResultLoginDao> response) {
                try {
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        ResultLoginDao loginObject = response.body();

                        // Any code other than SUCCESS, including another duplicate report, ends in
                        // an error alert; there is no further retry from here.
                        if (loginObject.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                            int userID = loginObject.getLoginDataDao().getUserID();
                            String token = loginObject.getLoginDataDao().getToken();
                            JsonArray changedData = loginObject.getLoginDataDao().getChangedData();
                            String masLocationRawQuery=  loginObject.getLoginDataDao().getMasLocationRawQuery();

                            WriteChangeDataAsync writeChangeDataAsync =
                                    new WriteChangeDataAsync(getActivity(),
                                            changedData,
                                            masLocationRawQuery);
                            writeChangeDataAsync.execute();

                            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userID));
                            PreferenceManager.getInstance().setUserId(userID);
                            PreferenceManager.getInstance().setUserName(pUserName);
                            PreferenceManager.getInstance().setToken(token);
                            PreferenceManager.getInstance().setLocalDBChangedVersion(loginObject.getLoginDataDao().getServerVersion());
                            PreferenceManager.getInstance().setLastSyncTime(new Date());
                            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());

                            HttpManager.getInstance().createService();
                        }
                        else {
                            if (getFragmentManager() != null) {
                                AlertDialog
                                        .newInstance(
                                                getString(R.string.error),
                                                loginObject.getResultDao().getErrorDetail(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else { // Error
                        if (getFragmentManager() != null) {
                            AlertDialog
                                    .newInstance(
                                            getString(R.string.error),
                                            response.message(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
                catch (Exception ex){
                    // Same detached-fragment guard as in preLogin's catch, for the same reason.
                    if (getActivity()!=null && LoginFragment.this.isAdded()) {
                        dismissProgressDialog();

                        if (getFragmentManager() != null) {
                            AlertDialog
                                    .newInstance(
                                            getString(R.string.error),
                                            ex.getMessage(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLoginDao> call, Throwable t) {
                if (getActivity()!=null && LoginFragment.this.isAdded()) {
                    dismissProgressDialog();
                    String errorMessage = Contextor.getInstance().getContext().getResources().getString(R.string.error_network);
                    Utils.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Requests the current FCM token asynchronously. A failed task shows a toast with the
     * exception, and a non-null result is stored for the next login request.
     */
    private void showDialogForWaitFirebaseToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Utils.showToast(String.format("Fetching FCM registration token failed: %s", task.getException()));
                    } else {
                        // Get new FCM registration token
                        String token = task.getResult();

                        // A successful task with a null token shows a blocking wait dialog, which
                        // is closed only when onMessageEvent receives REFRESH_FIREBASE_TOKEN.
                        if (token==null)
                        {
                            // Replaces the dialog created in initInstances, so the field points at
                            // the one that was actually shown.
                            mWaitingFirebaseToken = new ProgressDialog(getContext());
                            mWaitingFirebaseToken.setIndeterminate(true);
                            mWaitingFirebaseToken.setMessage("Connecting to server...");
                            if (!mWaitingFirebaseToken.isShowing()) {
                                mWaitingFirebaseToken.show();
                            }
                        }
                        else {
                            mFirebaseToken = token;
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it dismisses a dialog. Only REFRESH_FIREBASE_TOKEN messages
     * are handled, and their message text is taken as the new token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        if (message.getTopic()== EventBusMessage.enumTopic.REFRESH_FIREBASE_TOKEN){
            if (mWaitingFirebaseToken!=null && mWaitingFirebaseToken.isShowing())
            {
                mWaitingFirebaseToken.dismiss();
            }
            mFirebaseToken=message.getMessage();
        }
    }

    private void goMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Starts MainActivity in a fresh task that clears the old one, and finish() also closes
        // the hosting activity, so Back doesn't return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Asks Play services whether device settings allow high-accuracy location. Only the
     * resolution-required status is handled, by showing the system dialog that can change them.
     */
    protected void checkLocationSettings() {
        // The client is built and connect() is called once; later calls reuse it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval of 30 000 ms with updates no faster than every 5 000 ms, both given in
        // milliseconds.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // Only a resolvable status opens the system dialog, under request code 1000 on the
                // hosting activity. Success and unresolvable statuses are left as they are, and a
                // failure to send the intent is ignored.
                if (status.getStatusCode()== LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(getActivity(), 1000);
                    } catch (IntentSender.SendIntentException e) {
                    }
                }
            }
        });
    }

    /**
     * Fine and coarse location are requested in separate calls with codes 100 and 101. The coarse
     * request is made only on API level 23 and above, and both results go to the hosting activity.
     */
    private void showPermissionRequest() {
        // Ask for location permissions that are not granted yet
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        }
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; code 1000 from the settings dialog gets no
        // handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-checks the fields after every edit so the button follows the contents of both fields.
     */
    TextWatcher textWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {  }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override
                public void afterTextChanged(Editable editable) {
                    validate();
                }
            };

    /**
     * Checks raw, untrimmed lengths. A password of two spaces therefore enables the button, and
     * the click handler then sends an empty string after trim().
     */
    private void validate() {
        String username = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if ((username.length() == 0) || (password.length() == 0)) {
            btnLogin.setEnabled(false);
        }
        else
        {
            btnLogin.setEnabled(true);
        }
    }
}
