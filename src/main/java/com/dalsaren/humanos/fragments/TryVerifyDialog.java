/*
 * Asks the user for a password in a dialog that cannot be dismissed by back-press or outside
 * touch, sends it to the server's tryVerify service and reports the outcome to listeners set by
 * the host. Submit stays disabled until the field holds text, and Cancel calls the cancel listener
 * and closes. A SUCCESS result calls the success listener and dismisses. A server error or an
 * unexpected exception shows an AlertDialog, and a network failure shows a toast. In every case
 * but success the dialog stays open for another try.
 */
package com.dalsaren.humanos.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TryVerifyDialog extends DialogFragment {
    private Button btnCancel, btnSubmit;
    private EditText etPassword;
    /**
     * Optional; when null, a verified password only dismisses the dialog.
     */
    private OnSuccessListener mOnDialogSuccessListener = null;

    public void setOnDialogSuccessListener(OnSuccessListener onDialogSuccessListener){
        mOnDialogSuccessListener = onDialogSuccessListener;
    }

    /**
     * Optional; when null, Cancel only dismisses.
     */
    private OnCancelListener mOnDialogCancelListener = null;

    public void setOnDialogCancelListener(OnCancelListener onDialogCancelListener){
        mOnDialogCancelListener = onDialogCancelListener;
    }

    public TryVerifyDialog() {
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * The argument bundle stays empty, and nothing in this class reads arguments back.
     */
    public static TryVerifyDialog newInstance() {
        TryVerifyDialog frag = new TryVerifyDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_try_verify, container);
        // Before the view is shown, the window gets full screen width and resizes when the soft
        // keyboard opens. Its vertical offset is also reduced by the standard_102 dimension.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        params.y = params.y - Contextor.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.standard_102);
        getDialog().getWindow().setAttributes(params);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretch the dialog to the full screen width
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes((android.view.WindowManager.LayoutParams) params);
        // Call super onResume after sizing
        super.onResume();
    }

    @SuppressLint({"CutPasteId", "SetTextI18n"})
    private void initInstances(View view) {
        // Init 'View' instance(s) with rootView.findViewById here
        btnCancel = view.findViewById(R.id.btnCancel);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        etPassword = view.findViewById(R.id.etPassword);
        // Submit starts disabled and is toggled by the watcher below. With setCancelable(false),
        // Cancel and a successful verify are the only ways this code closes the dialog.
        btnSubmit.setEnabled(false);
        setCancelable(false);
        btnCancel.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
        etPassword.addTextChangedListener(watcher);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher checks the raw length while tryVerify trims. So three spaces enable
            // Submit (length 3), but tryVerify then sees length 0 and returns without sending a
            // request.
            btnSubmit.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons share this listener and are told apart by identity. Cancel notifies its
            // listener before dismissing.
            if (view == btnCancel) {
                if (mOnDialogCancelListener != null)
                    mOnDialogCancelListener.onCancel();
                dismiss();
            } else if (view == btnSubmit) {
                tryVerify();
            }
        }
    };

    private void tryVerify() {
        // Trimming happens before the empty check, so leading or trailing spaces are never part of
        // the submitted password.
        final String strPassword = etPassword.getText().toString().trim();
        if (strPassword.length() == 0)
            return;
        Call<ResultDataDao> call = HttpManager.getInstance().getService().tryVerify(strPassword);
        // Retrofit delivers these callbacks on the main thread, so views may be touched here, but
        // the fragment may already be detached.
        call.enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultDataDao> call, @NonNull Response<ResultDataDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultDataDao obj = response.body();
                        assert obj != null;
                        // A successful HTTP status is not enough: the body's error code must also
                        // be SUCCESS. Otherwise the server's error detail is shown.
                        if (obj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            if (mOnDialogSuccessListener != null)
                                mOnDialogSuccessListener.onSuccess();
                            dismiss();
                        } else if (getActivity() != null && isAdded()) {
                            // getString and getResources need an attached fragment, which is why
                            // alerts sit behind the getActivity and isAdded guards.
                            if (getFragmentManager() != null)
                                AlertDialog.newInstance(getString(R.string.error), obj.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                        }
                    } else if (getActivity() != null && isAdded()) {
                        AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    // Anything thrown while reading the response, such as a null field in the
                    // body, is shown as an alert with the exception message.
                    if (getActivity() != null && isAdded()) {
                        if (getFragmentManager() != null)
                            AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultDataDao> call, @NonNull Throwable t) {
                // A transport failure shows a generic network-error toast built from the
                // application context.
                if (getActivity() != null && isAdded()) {
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }
}
