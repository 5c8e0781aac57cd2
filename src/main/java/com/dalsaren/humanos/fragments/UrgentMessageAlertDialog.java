/*
 * Shows an urgent notification in a dialog: its title in a text view, and its body in a WebView
 * after fetching it from the server by the notification's content key. The Notification arrives in
 * the argument bundle and is read in onCreateDialog, which runs before onCreateView, so
 * initInstances can use it. While the fetch is pending, a loading panel covers the hidden WebView;
 * every outcome reveals the WebView and hides the panel. Closing marks the notification read,
 * posts it to the server, tells the listener and dismisses, without waiting for the post to
 * finish.
 */
package com.dalsaren.humanos.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultCompanyMessageDao;
import com.dalsaren.humanos.models.result.ResultNotificationDao;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrgentMessageAlertDialog extends DialogFragment {
    /**
     * Bundle key for the Parcelable Notification passed to newInstance.
     */
    public static String OBJ_MESSAGE = "OBJ_MESSAGE";
    private WebView mWebView;
    private Notification notification;
    /**
     * Gets onPositiveResult(true) when the user closes the dialog; it may be left null.
     */
    private OnDialogResultListener onDialogResultListener;
    private LinearLayout parentLoading;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public interface OnDialogResultListener {
        void onPositiveResult(Boolean isExit);
    }

    public UrgentMessageAlertDialog() {
    }

    public static UrgentMessageAlertDialog newInstance(Notification notification) {
        UrgentMessageAlertDialog frag = new UrgentMessageAlertDialog();
        Bundle args = new Bundle();
        args.putParcelable(OBJ_MESSAGE, notification);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        notification = getArguments().getParcelable(OBJ_MESSAGE);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_urgent_message, container);
        initInstances(view);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initInstances(View view) {
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageButton btnCloseDialog = view.findViewById(R.id.btnCloseDialog);
        mWebView = view.findViewById(R.id.mWebView);
        parentLoading = view.findViewById(R.id.parentLoading);
        // The WebView stays hidden until callServices finishes. JavaScript is enabled, and pinch
        // zoom works without on-screen zoom buttons.
        mWebView.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        tvTitle.setText(Utils.getBlankIfStringNullOrEmpty(notification.getTitle()));
        // The fetch starts only after mWebView and parentLoading are assigned, so the response
        // callbacks can use both.
        callServices();
        btnCloseDialog.setOnClickListener(onClickedCloseMessageDialog());
    }

    private View.OnClickListener onClickedCloseMessageDialog() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passed-in notification is changed in memory, stamped with the current time
                // as read time, and submitted. Dismiss follows at once, so the submit response
                // usually arrives after the dialog is gone.
                notification.setNotificationStatus(enumNotificationStatus.Read.getValue());
                notification.setReadTime(new Date());
                submit(notification);
                if (onDialogResultListener != null)
                    onDialogResultListener.onPositiveResult(true);
                dismiss();
            }
        };
    }

    private void callServices() {
        Call<ResultCompanyMessageDao> call = HttpManager.getInstance().getService().getCompanyMessage(notification.getContentPrimaryKey());
        call.enqueue(new Callback<ResultCompanyMessageDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultCompanyMessageDao> call, @NonNull Response<ResultCompanyMessageDao> response) {
                if (response.isSuccessful()) {
                    ResultCompanyMessageDao data = response.body();
                    assert data != null;
                    if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                        // Only the first company message in the result is shown. Null or empty
                        // content becomes blank, is wrapped by getHtmlContentWithBase64, and is
                        // loaded with the base64 flag so loadData decodes it before rendering.
                        String content = Utils.getBlankIfStringNullOrEmpty(data.getData().getCompanyMessage().get(0).getContent());
                        mWebView.loadData(Utils.getHtmlContentWithBase64(content), "text/html; charset=utf-8", "base64");
                        mWebView.setVisibility(View.VISIBLE);
                        parentLoading.setVisibility(View.GONE);
                    } else {
                        mWebView.setVisibility(View.VISIBLE);
                        parentLoading.setVisibility(View.GONE);
                        // A server-side error code still reveals the WebView with nothing loaded,
                        // and the error detail goes to Utils.showCallServiceError.
                        Utils.showCallServiceError(getFragmentManager(), data.getResultDao().getErrorDetail());
                    }
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    parentLoading.setVisibility(View.GONE);
                    // A non-2xx status gets the same network-error toast as a transport failure,
                    // but only while the fragment is attached.
                    if (getActivity() != null && isAdded())
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultCompanyMessageDao> call, @NonNull Throwable t) {
                mWebView.setVisibility(View.VISIBLE);
                parentLoading.setVisibility(View.GONE);
                if (getActivity() != null && isAdded())
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    private void submit(Notification notification) {
        // The whole notification is serialized with the shared Gson instance and sent as a single
        // JSON string parameter.
        Call<ResultNotificationDao> call = HttpManager.getInstance().getService().updateNotification(HttpManager.getInstance().getGson().toJson(notification));
        call.enqueue(new Callback<ResultNotificationDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultNotificationDao> call, @NonNull Response<ResultNotificationDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultNotificationDao obj = response.body();
                        assert obj != null;
                        // On SUCCESS, the notification returned by the server, not the local copy,
                        // is written to the local notification table with insertOrReplace.
                        if (obj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao().insertOrReplace(obj.getData().getNotification());
                        }
                    }
                } catch (Exception ex) {
                    // This callback usually runs after dismiss, so the alert appears only if the
                    // fragment is still added. Otherwise the exception is dropped.
                    if (isAdded()) {
                        AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            // A failed read-status update is silently ignored, and the local table stays as it
            // was.
            @Override
            public void onFailure(@NonNull Call<ResultNotificationDao> call, @NonNull Throwable t) {
            }
        });
    }
}
