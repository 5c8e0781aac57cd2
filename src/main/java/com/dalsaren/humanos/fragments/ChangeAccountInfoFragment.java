/*
 * Lets the user change either the account username or the password, chosen by the
 * EXTRA_CHANGE_TYPE argument. onCreate maps that int to an enumChangeAccDataType. initInstances
 * hides the fields of the other mode and, in username mode, loads the current username from the
 * server. A shared TextWatcher runs validateLoginButton after every edit to enable or disable the
 * submit button. On click, validateRequiredData checks the confirmation, then submit posts the
 * trimmed value and, on success, shows a dialog whose OK button finishes the activity.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumChangeAccDataType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.ApiService;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeAccountInfoFragment extends Fragment {

    EditText etUsername;
    EditText etPassword;
    EditText etConfirmPassword;
    Button btnSubmit;

    private Boolean mIsShowPasswordAsPlain = false;
    private enumChangeAccDataType mChangeAccDataType;
    /**
     * Set by the getUsername reply and compared against the field in validateLoginButton; null
     * until that reply arrives.
     */
    String mCurrentUsername;

    /**
     * changType is later used as an index into enumChangeAccDataType.values(), so it must be a
     * valid ordinal.
     */
    public static Fragment newInstance(int changType) {
        ChangeAccountInfoFragment fragment = new ChangeAccountInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CHANGE_TYPE", changType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle buddle) {
        super.onCreate(buddle);

        init(buddle);

        // getArguments() must be non-null, so the fragment has to come from newInstance. A missing
        // key gives 0, the first constant, and an index outside values() throws.
        int changType = getArguments().getInt("EXTRA_CHANGE_TYPE", 0);
        mChangeAccDataType = enumChangeAccDataType.values()[changType];

        if (buddle != null) {
            onRestoreInstanceState(buddle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_account_info, container, false);

        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {


    }

    private void initInstances(View view, Bundle savedInstanceState) {
        etUsername = view.findViewById(R.id.etUsername);
        etPassword = view.findViewById(R.id.etPassword);
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword);

        // All three fields share one watcher, so any edit, including setText from code, re-checks
        // the submit button.
        etUsername.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etConfirmPassword.addTextChangedListener(textWatcher);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(clickListener);

        // Each mode hides the fields the other one uses. The Username branch also fetches the
        // current name to prefill etUsername, after the watchers above are in place.
        switch (mChangeAccDataType) {
            case Username:
                etPassword.setVisibility(View.GONE);
                etConfirmPassword.setVisibility(View.GONE);
                getUsername();
                break;

            case Password:
                etUsername.setVisibility(View.GONE);
                break;
        }

        // Sets the starting state; with every field empty, both modes start with the button
        // disabled.
        validateLoginButton();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Compares the trimmed password and confirmation and shows an error dialog if they differ; for
     * example "abc " and "abc" match. In username mode both hidden fields stay empty, so the check
     * passes.
     */
    private boolean validateRequiredData() {
        boolean isValidate = true;

        if (!etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
            isValidate = false;

            AlertDialog dialog = AlertDialog.newInstance("Error", "Wrong confirm password.");
            dialog.show(getFragmentManager(), "AlertDialog");
        }

        return isValidate;
    }

    /**
     * Username mode needs non-empty text that differs from mCurrentUsername. Until the name is
     * loaded, mCurrentUsername is null, so any text enables the button. Password mode needs both
     * fields non-empty after trimming, as submit trims them; so does the username.
     */
    private void validateLoginButton() {
        boolean isEnabled = false;

        switch (mChangeAccDataType) {
            case Username:
                // The equality test uses the untrimmed text, so "bob " counts as different from a
                // current name of "bob", while submit would send "bob".
                if(etUsername.getText().toString().trim().length() > 0 && !etUsername.getText().toString().equals(mCurrentUsername)) {
                    isEnabled = true;
                }

                btnSubmit.setEnabled(isEnabled);

                break;

            case Password:
                if (etPassword.getText().toString().trim().length() != 0 && etConfirmPassword.getText().toString().trim().length() != 0) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Fetches the current username and prefills etUsername. mCurrentUsername is set before
     * setText, so the watcher fired by setText sees text equal to the current name and keeps the
     * button disabled. A null body only dismisses the dialog; errors appear in a child-fragment
     * dialog.
     */
    private void getUsername() {
        ProgressDialog tempDialog = new ProgressDialog(getContext());
        tempDialog.setIndeterminate(true);
        tempDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        tempDialog.show();

        ApiService service = HttpManager.getInstance().getService();
        Call<ResultDataDao> call = service.getUsername();
        call.enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call,
                                   Response<ResultDataDao> response) {
                tempDialog.dismiss();
                if (response.isSuccessful()) {
                    ResultDataDao resultDataDao = response.body();
                    if (resultDataDao != null) {
                        if (resultDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            String userName = resultDataDao.getData().get("UserName").getAsString();
                            mCurrentUsername = userName;
                            etUsername.setText(userName);

                        } else {
                            Utils.showDialogError(getChildFragmentManager(), resultDataDao.getResultDao().getErrorDetail());
                        }
                    }

                } else {

                    Utils.showDialogError(getChildFragmentManager(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
                tempDialog.dismiss();

                Utils.showDialogError(getChildFragmentManager(), t.getMessage());
            }
        });
    }

    /**
     * Sends the trimmed password in password mode and the trimmed username in any other mode; the
     * value of the other field is ignored. Every reply path closes the progress dialog through
     * hideProgressDialog.
     */
    private void submit() {
        final ProgressDialog tempDialog = new ProgressDialog(getContext());
        tempDialog.setIndeterminate(true);
        tempDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        tempDialog.show();

        String password = etPassword.getText().toString().trim();
        String newUserName = etUsername.getText().toString().trim();

        ApiService service = HttpManager.getInstance().getService();
        Call<ResultDataDao> call;

        if(mChangeAccDataType == enumChangeAccDataType.Password) {
            call = service.submitChangePassword(password);
        } else {
            call = service.submitChangeUsername(newUserName);
        }

        call.enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call,
                                   Response<ResultDataDao> response) {

                try {

                    if (response.isSuccessful()) {
                        ResultDataDao resultDataDao = response.body();
                        // A success shows the message for the current mode, and tapping OK
                        // finishes the host activity.
                        if (resultDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                            hideProgressDialog(tempDialog);

                            String message = mChangeAccDataType == enumChangeAccDataType.Username ? getString(R.string.change_username_successfully) : getString(R.string.change_password_successfully);

                            AlertDialog dialog = AlertDialog.newInstance(getString(R.string.warning), message, getString(R.string.ok));
                            dialog.show(getChildFragmentManager(), "Alert Dialog");
                            dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                @Override
                                public void onPositiveResult() {
                                    getActivity().finish();
                                }
                            });
                        } else {
                            hideProgressDialog(tempDialog);
                            Utils.showDialogError(getChildFragmentManager(), resultDataDao.getResultDao().getErrorDetail());

                        }
                    } else {

                        hideProgressDialog(tempDialog);

                        AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red));
                        alertDialog.show(getFragmentManager(), "AlertDialog");
                    }

                } catch (Exception ex) {
                    // Exceptions while handling the reply, for example a null body, end here. This
                    // path can run after a branch already hid the dialog.
                    hideProgressDialog(tempDialog);

                    AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red));
                    alertDialog.show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
                hideProgressDialog(tempDialog);

                AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), getString(R.string.error_network), getString(R.string.close), getResources().getColor(R.color.red));
                alertDialog.show(getFragmentManager(), "AlertDialog");
            }
        });
    }

    /**
     * The isShowing check lets the same dialog be passed here more than once, as happens when the
     * catch block follows a branch that already hid it.
     */
    private void hideProgressDialog(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // submit runs only after validateRequiredData passes; on a mismatch the click just
            // shows that method's dialog.
            if (v == btnSubmit) {
                if (!validateRequiredData())
                    return;

                submit();
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only this callback is used: after each change it re-checks whether the submit button
        // should be enabled.
        @Override
        public void afterTextChanged(Editable s) {
            validateLoginButton();
        }
    };
}
