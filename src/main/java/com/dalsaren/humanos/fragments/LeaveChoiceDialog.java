/*
 * Shows a dialog that lists leave choices in a RecyclerView and reports the tapped choice back
 * through a listener. newInstance packs the previous selection and a half-day flag into the
 * fragment arguments. onCreate reads the flag and onCreateDialog reads the selection, so both are
 * set before onCreateView builds the list. The flag decides which LeaveChoicesDataItem factory
 * fills the adapter. A tap passes the item to the registered OnDialogResultListener and closes the
 * dialog.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.models.LeaveChoicesDataItem;
import com.dalsaren.humanos.views.adapters.LeaveChoiceListAdapter;

import java.util.List;

public class LeaveChoiceDialog extends DialogFragment {

    /**
     * These argument keys are shared by newInstance and the lifecycle readers. The half-day key's
     * string value differs from its constant name, so both sides should always go through the
     * constants.
     */
    public static final String EXTRA_OBJ = "LEAVE_CHOICE";
    public static final String EXTRA_LEAVE_CHOICE_HALFDAY = "EXTRA_LEAVE_CHOICE";

    private RecyclerView recyclerView;
    private LeaveChoiceListAdapter mAdapter;
    LeaveChoicesDataItem mLastSelectedLeaveChoice;
    private TextView tvLeaveName;

    private boolean allowHalfDay;

    private OnDialogResultListener onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static LeaveChoiceDialog newInstance(LeaveChoicesDataItem leave_choice, boolean allowHalfDay) {
        LeaveChoiceDialog dialog = new LeaveChoiceDialog();
        Bundle args = new Bundle();
        args.putBoolean(LeaveChoiceDialog.EXTRA_LEAVE_CHOICE_HALFDAY, allowHalfDay);
        args.putSerializable(LeaveChoiceDialog.EXTRA_OBJ, leave_choice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = this.getArguments();
        // This assumes the fragment was built by newInstance. Otherwise getArguments returns null
        // and this line throws. The item read here goes to the adapter as the current selection.
        mLastSelectedLeaveChoice = (LeaveChoicesDataItem) arg.getSerializable(EXTRA_OBJ);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arg = this.getArguments();
        // The default of false applies when the key is missing, and it selects the
        // getListItemCustom list.
        allowHalfDay = arg.getBoolean(EXTRA_LEAVE_CHOICE_HALFDAY, false);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View buildTypeView) {
        recyclerView = buildTypeView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tvLeaveName = buildTypeView.findViewById(R.id.tvLeaveName);
        tvLeaveName.setText(R.string.label_leave_choice);

        // The flag only decides which list factory supplies the rows. Both branches give the
        // adapter the same last-selected item.
        if (allowHalfDay) {

            final List<LeaveChoicesDataItem> dataItems = LeaveChoicesDataItem.getListItem(getActivity());
            mAdapter = new LeaveChoiceListAdapter(getActivity(), dataItems, mLastSelectedLeaveChoice);

            recyclerView.setAdapter(mAdapter);
        } else {
            final List<LeaveChoicesDataItem> dataItems = LeaveChoicesDataItem.getListItemCustom(getActivity());
            mAdapter = new LeaveChoiceListAdapter(getActivity(), dataItems, mLastSelectedLeaveChoice);

            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new LeaveChoiceListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final LeaveChoicesDataItem leave_choice, final int Position) {
                // Dismissal sits inside the null check. With no listener registered, a tap neither
                // reports a result nor closes the dialog, so set the listener before showing it.
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(leave_choice);
                    dismiss();
                }
            }
        });
    }

    // Callback Repository **************************************************************************

    public interface OnDialogResultListener {
        void onPositiveResult(LeaveChoicesDataItem leave_choice);
    }
}
