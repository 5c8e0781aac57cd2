/*
 * The caller creates the dialog with newInstance and sets the listener directly, since the
 * arguments bundle carries nothing. initInstances wires both buttons to one click listener that
 * tells them apart by identity. It also attaches a text watcher that re-checks Submit after every
 * edit. The reason is read from the field only at the moment Submit is tapped.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

/**
 * Asks why the user clocks in or out farther from the location than allowed. Submit stays off
 * until a reason is typed; the trimmed reason goes to the listener.
 */
public class ClockCheckReasonDialog extends DialogFragment {
    /**
     * These fields are filled in initInstances, and the watcher and click listener read them.
     */
    private Button btnCancel, btnSubmit;
    private EditText etReason;
    private OnDialogResultListener onDialogResultListener;

    public interface OnDialogResultListener {
        void onPositiveResult(String reason);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static ClockCheckReasonDialog newInstance() {
        ClockCheckReasonDialog frag = new ClockCheckReasonDialog();
        // The bundle is empty because the dialog needs no input.
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clock_check_reason, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Stretch the dialog to the full screen width
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The changed params are written back so the window applies the new width.
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    private void initInstances(View view) {
        btnCancel = view.findViewById(R.id.btnCancel);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        etReason = view.findViewById(R.id.etReason);
        // Submit starts disabled because the field is empty at first. The watcher enables it once
        // non-blank text appears.
        btnSubmit.setEnabled(false);
        btnCancel.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
        etReason.addTextChangedListener(watcher);
    }

    /**
     * Field initializers run at construction, before onCreateView, so the watcher and click
     * listener already exist when initInstances registers them.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank input does not count as a reason.
            btnSubmit.setEnabled(s.toString().trim().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are matched against the stored button references, so both buttons can share
            // this one listener.
            if (view == btnCancel) {
                dismiss();
            } else if (view == btnSubmit) {
                // With no listener set, the reason is dropped and the dialog just closes.
                if (onDialogResultListener != null)
                    onDialogResultListener.onPositiveResult(etReason.getText().toString().trim());
                // dismiss runs after the callback, so the listener receives the reason before the
                // dialog closes.
                dismiss();
            }
        }
    };
}
