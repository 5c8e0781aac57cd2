/*
 * Shows six leave-filter checkboxes and hands their final states back to a caller-supplied
 * listener. newInstance packs the initial states into the fragment arguments, onCreateDialog
 * copies them into the mIsChk fields, and onCreateView inflates the layout and has initInstances
 * push those fields onto the checkboxes and attach one shared click listener. OK reports all six
 * states through OnDialogResultListener and closes the dialog, Cancel closes without reporting,
 * and the toggle button flips the whole set between all cleared and all checked.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

public class FilterLeaveDialog extends DialogFragment {
    private Button btnToggle, btnCancel, btnOk;
    private AppCompatCheckBox chkWait, chkApprove, chkReject, chkToday, chkFuture, chkPrevious;
    /**
     * Initial states taken from the arguments; only initInstances reads them, and they are not
     * updated as the user clicks, so the live state exists only in the checkboxes.
     */
    private boolean mIsChkWait, mIsChkApprove, mIsChkReject,
            mIsChkToday, mIsChkFuture, mIsChkPrevious;

    /**
     * Receives the result on OK; it is called without a null check, so it must be set before the
     * user can press OK.
     */
    private OnDialogResultListener onDialogResultListener;

    public FilterLeaveDialog() {

    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public interface OnDialogResultListener {

        void onResult(boolean isChkWait, boolean isChkApprove, boolean isChkReject, boolean isChkToday, boolean isChkFuture, boolean isChkPrevious);
    }


    /**
     * Each flag is stored under a key equal to its parameter name, and onCreateDialog reads the
     * same six keys, so renaming a key on one side only makes that flag fall back to its default.
     */
    public static FilterLeaveDialog newInstance(boolean isChkWait, boolean isChkApprove, boolean isChkReject, boolean isChkToday, boolean isChkFuture, boolean isChkPrevious) {
        FilterLeaveDialog fragment = new FilterLeaveDialog();
        Bundle args = new Bundle();
        args.putBoolean("isChkWait", isChkWait);
        args.putBoolean("isChkApprove", isChkApprove);
        args.putBoolean("isChkReject", isChkReject);
        args.putBoolean("isChkToday", isChkToday);
        args.putBoolean("isChkFuture", isChkFuture);
        args.putBoolean("isChkPrevious", isChkPrevious);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
         // DialogFragment calls onCreateDialog before onCreateView, so these fields are filled
         // before initInstances applies them; any key absent from the bundle yields true, meaning
         // that filter starts checked.
         mIsChkWait = getArguments().getBoolean("isChkWait",true);
         mIsChkApprove = getArguments().getBoolean("isChkApprove",true);
         mIsChkReject = getArguments().getBoolean("isChkReject",true);
         mIsChkToday = getArguments().getBoolean("isChkToday",true);
         mIsChkFuture = getArguments().getBoolean("isChkFuture",true);
         mIsChkPrevious = getArguments().getBoolean("isChkPrevious",true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_filter_leave, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Stretches the dialog window to the full screen width on each resume by rewriting the
        // window's layout attributes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void initInstances(View rootView) {
        btnToggle = rootView.findViewById(R.id.btnToggle);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnOk = rootView.findViewById(R.id.btnOk);
        chkWait = rootView.findViewById(R.id.chkWait);
        chkApprove = rootView.findViewById(R.id.chkApprove);
        chkReject = rootView.findViewById(R.id.chkReject);
        chkToday = rootView.findViewById(R.id.chkToday);
        chkFuture = rootView.findViewById(R.id.chkFuture);
        chkPrevious = rootView.findViewById(R.id.chkPrevious);
        chkWait.setChecked(mIsChkWait);
        chkApprove.setChecked(mIsChkApprove);
        chkReject.setChecked(mIsChkReject);
        chkToday.setChecked(mIsChkToday);
        chkFuture.setChecked(mIsChkFuture);
        chkPrevious.setChecked(mIsChkPrevious);
        // All three buttons share clickListener, which tells them apart by comparing the clicked
        // view with these fields.
        btnToggle.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with only Today checked, isOnceChecked is true and every box is cleared;
            // with none checked, every box becomes checked, so a mixed selection goes first to all
            // cleared, then to all checked.
            if (v == btnToggle) {
                if (isOnceChecked())
                    setCheckedAll(false);
                else
                    setCheckedAll(true);
            }
            if (v == btnCancel) {
                dismiss();
            }

            if (v == btnOk) {
                // Sends the live checkbox states, not the mIsChk fields, in the same order as
                // onResult's parameters.
                onDialogResultListener.onResult(chkWait.isChecked(), chkApprove.isChecked(), chkReject.isChecked(), chkToday.isChecked(), chkFuture.isChecked(), chkPrevious.isChecked());
                dismiss();
            }
        }
    };

    /**
     * True when at least one of the six boxes is checked; this picks the toggle's direction.
     */
    private boolean isOnceChecked() {
        boolean isOnceChecked;
        isOnceChecked = chkWait.isChecked() || chkApprove.isChecked() || chkReject.isChecked()
                || chkToday.isChecked() || chkFuture.isChecked() || chkPrevious.isChecked();
        return isOnceChecked;
    }

    private void setCheckedAll(boolean bool) {
        chkWait.setChecked(bool);
        chkApprove.setChecked(bool);
        chkReject.setChecked(bool);
        chkToday.setChecked(bool);
        chkFuture.setChecked(bool);
        chkPrevious.setChecked(bool);
    }
}
