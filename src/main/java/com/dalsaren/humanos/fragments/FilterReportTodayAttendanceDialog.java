/*
 * Offers eight sort modes for the today-attendance report as radio buttons and returns the one the
 * user taps. newInstance stores the current mode as its int value in the arguments, onCreateDialog
 * turns that int back into an enumReportAttendanceSortMode, and initInstances pre-checks the
 * matching button and gives all eight the same click listener. There is no OK button: a tap on any
 * radio button reports that button's mode through OnDialogResultListener and closes the dialog at
 * once.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumReportAttendanceSortMode;

public class FilterReportTodayAttendanceDialog extends DialogFragment {
    /**
     * Argument key for the mode's int value; newInstance and onCreateDialog must use the same key.
     */
    private static final String kFilterMethod = "kFilterMethod";

    private OnDialogResultListener onDialogResultListener;

    private RadioGroup rdoSortBy;
    private RadioButton rdoClockInAsc, rdoClockInDesc, rdoClockOutAsc, rdoClockOutDesc, rdoNameAsc, rdoNameDesc,
            rdoDepartment, rdoPosition;
    /**
     * Mode passed in by the caller; it only decides which button starts checked.
     */
    private enumReportAttendanceSortMode previousSelected;

    public FilterReportTodayAttendanceDialog() {

    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * Receives the mode of the tapped button, which is the newly chosen sort mode.
     */
    public interface OnDialogResultListener {

        void onResult(enumReportAttendanceSortMode pPreviousSelectedReason);
    }


    public static FilterReportTodayAttendanceDialog newInstance(enumReportAttendanceSortMode pFilterMethod) {
        FilterReportTodayAttendanceDialog fragment = new FilterReportTodayAttendanceDialog();
        Bundle args = new Bundle();
        // Stores the enum as an int via getValue, so pFilterMethod must not be null;
        // onCreateDialog reverses this with valueOf.
        args.putInt(kFilterMethod, pFilterMethod.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If the key is missing, ClockInAsc's value is used, so ClockInAsc starts checked.
        // Example: newInstance(NameDesc) puts NameDesc.getValue() under kFilterMethod, valueOf
        // maps it back to NameDesc, and initInstances checks rdoNameDesc.
        previousSelected = enumReportAttendanceSortMode.valueOf(
                getArguments().getInt(kFilterMethod, enumReportAttendanceSortMode.ClockInAsc.getValue()));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.fragment_filter_report_today_attendance_dialog, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void initInstances(View rootView) {
        rdoClockInAsc = rootView.findViewById(R.id.rdoClockInAsc);
        rdoClockInDesc = rootView.findViewById(R.id.rdoClockInDesc);
        rdoClockOutAsc = rootView.findViewById(R.id.rdoClockOutAsc);
        rdoClockOutDesc = rootView.findViewById(R.id.rdoClockOutDesc);
        rdoNameAsc = rootView.findViewById(R.id.rdoNameAsc);
        rdoNameDesc = rootView.findViewById(R.id.rdoNameDesc);
        rdoDepartment = rootView.findViewById(R.id.rdoDepartment);
        rdoPosition = rootView.findViewById(R.id.rdoPosition);

        // Checks only the button for the incoming mode; any constant without a case here falls to
        // default and leaves every button unchecked.
        switch (previousSelected) {
            case ClockInAsc:
                rdoClockInAsc.setChecked(true);
                break;
            case ClockInDesc:
                rdoClockInDesc.setChecked(true);
                break;
            case ClockOutAsc:
                rdoClockOutAsc.setChecked(true);
                break;
            case ClockOutDesc:
                rdoClockOutDesc.setChecked(true);
                break;
            case NameAsc:
                rdoNameAsc.setChecked(true);
                break;
            case NameDesc:
                rdoNameDesc.setChecked(true);
                break;
            case Department:
                rdoDepartment.setChecked(true);
                break;
            case Position:
                rdoPosition.setChecked(true);
                break;
            default:
                break;
        }

        // Click listeners are used, so the setChecked call above reports nothing, while a tap on
        // the already-checked button still fires and reports that same mode again.
        rdoClockInAsc.setOnClickListener(clickListener);
        rdoClockInDesc.setOnClickListener(clickListener);
        rdoClockOutAsc.setOnClickListener(clickListener);
        rdoClockOutDesc.setOnClickListener(clickListener);
        rdoNameAsc.setOnClickListener(clickListener);
        rdoNameDesc.setOnClickListener(clickListener);
        rdoDepartment.setOnClickListener(clickListener);
        rdoPosition.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch maps one button to its mode by view identity, reports it and dismisses;
            // the listener is called without a null check, so it must be set before the dialog is
            // shown.
            if (v == rdoClockInAsc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockInAsc);
                dismiss();
            } else if (v == rdoClockInDesc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockInDesc);
                dismiss();
            } else if (v == rdoClockOutAsc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockOutAsc);
                dismiss();
            } else if (v == rdoClockOutDesc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockOutDesc);
                dismiss();
            } else if (v == rdoNameAsc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.NameAsc);
                dismiss();
            } else if (v == rdoNameDesc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.NameDesc);
                dismiss();
            } else if (v == rdoDepartment) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.Department);
                dismiss();
            } else if (v == rdoPosition) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.Position);
                dismiss();
            }

        }
    };
}
