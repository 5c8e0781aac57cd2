/*
 * Shows a distance sort choice as two radio buttons plus three location-type checkboxes, and
 * reports their states to a caller-supplied listener. newInstance packs the five initial states
 * into the fragment arguments, onCreateDialog copies them into the mIsChk fields, and onCreateView
 * inflates the layout and has initInstances apply those fields and attach one shared click
 * listener. OK sends all five states through OnDialogResultListener and closes the dialog; Cancel
 * closes without sending anything.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

public class FilterLocationDialog extends DialogFragment {
    private Button btnCancel, btnOk;
    private AppCompatCheckBox chkOffice, chkClient, chkPrivate;
    private RadioButton chkAscDistance, chkDescDistance;
    /**
     * Initial states from the arguments; only initInstances reads them, so the user's live choices
     * exist only in the views.
     */
    private boolean  mIsChkAscDistance, mIsChkDescDistance, mIsChkOffice,
    mIsChkClient, mIsChkPrivate;

    /**
     * Receives the result on OK; it is called without a null check, so it must be set before the
     * user can press OK.
     */
    private OnDialogResultListener onDialogResultListener;

    public FilterLocationDialog() {

    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public interface OnDialogResultListener {

        void onResult(boolean isChkAscDistance, boolean isChkDescDistance, boolean isChkOffice,
                      boolean isChkClient, boolean isChkPrivate);
    }


    /**
     * Keys match the parameter names, and onCreateDialog must read exactly these five keys or the
     * affected flag falls back to its default.
     */
    public static FilterLocationDialog newInstance(
            boolean isChkAscDistance, boolean isChkDescDistance, boolean isChkOffice, boolean isChkClient, boolean isChkPrivate) {
        FilterLocationDialog fragment = new FilterLocationDialog();
        Bundle args = new Bundle();
        args.putBoolean("isChkAscDistance", isChkAscDistance);
        args.putBoolean("isChkDescDistance", isChkDescDistance);
        args.putBoolean("isChkOffice", isChkOffice);
        args.putBoolean("isChkClient", isChkClient);
        args.putBoolean("isChkPrivate", isChkPrivate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before onCreateView, so the fields are ready for initInstances; missing keys give
        // ascending distance on, descending distance off, and all three location types checked.
        mIsChkAscDistance = getArguments().getBoolean("isChkAscDistance",true);
        mIsChkDescDistance = getArguments().getBoolean("isChkDescDistance",false);
        mIsChkOffice = getArguments().getBoolean("isChkOffice",true);
         mIsChkClient = getArguments().getBoolean("isChkClient",true);
         mIsChkPrivate = getArguments().getBoolean("isChkPrivate",true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_filter_location, container);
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
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnOk = rootView.findViewById(R.id.btnOk);
        chkAscDistance = rootView.findViewById(R.id.chkAscDistance);
        chkDescDistance = rootView.findViewById(R.id.chkDescDistance);
        chkOffice = rootView.findViewById(R.id.chkOffice);
        chkClient = rootView.findViewById(R.id.chkClient);
        chkPrivate = rootView.findViewById(R.id.chkPrivate);

        //default paramiter
        chkAscDistance.setChecked(mIsChkAscDistance);
        chkDescDistance.setChecked(mIsChkDescDistance);
        chkOffice.setChecked(mIsChkOffice);
        chkClient.setChecked(mIsChkClient);
        chkPrivate.setChecked(mIsChkPrivate);

        // Both buttons share clickListener, which tells them apart by comparing the clicked view
        // with the btnCancel and btnOk fields.
        btnCancel.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnCancel) {
                dismiss();
            }

            if (v == btnOk) {
                // Reads the live view states rather than the mIsChk fields; the two distance flags
                // go out as separate booleans, in the order of onResult's parameters.
                onDialogResultListener.onResult(chkAscDistance.isChecked(),
                        chkDescDistance.isChecked(), chkOffice.isChecked(), chkClient.isChecked(),
                        chkPrivate.isChecked());
                dismiss();
            }
        }
    };

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.chkAscDistance:
                if (checked)
                    break;
            case R.id.chkDescDistance:
                if (checked)
                    break;
        }
    }

    private boolean isOnceChecked() {
        boolean isOnceChecked;
        isOnceChecked = chkAscDistance.isChecked() || chkOffice.isChecked() || chkClient.isChecked()
               ;
        return isOnceChecked;
    }

    private void setCheckedAll(boolean bool) {
        chkAscDistance.setChecked(bool);
        chkDescDistance.setChecked(bool);
        chkOffice.setChecked(bool);
        chkClient.setChecked(bool);
    }
}
