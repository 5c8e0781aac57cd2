/*
 * Shows a list of leave periods and returns the one the user taps. newInstance stores the list and
 * the previous selection in the arguments Bundle as Serializable values; onCreateDialog reads them
 * back before onCreateView, which hands them to the adapter. A tap passes the item to the result
 * listener and closes the dialog; with no listener set, taps do nothing and the dialog stays open.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.models.result.LeavePeriodModel;
import com.dalsaren.humanos.views.adapters.LeaveShiftListAdapter;

import java.io.Serializable;
import java.util.List;

public class LeaveShiftDialog extends DialogFragment {
	/**
	 * Bundle keys for the period list and the previous selection.
	 */
	public static final String EXTRA_OBJ = "LEAVE_SHIFT";
	public static final String EXTRA_PREVIOUS_OBJ = "LEAVE_SHIFT_PREVIOUS";

	List<LeavePeriodModel> mLeavePeriodList;
	private RecyclerView recyclerView;
	private LeaveShiftListAdapter mAdapter;
	private OnDialogResultListener onDialogResultListener;

	/**
	 * The previous selection as read from the arguments; it is handed to the adapter with the
	 * list.
	 */
	LeavePeriodModel mLastSelectedLeaveShift;

	public void setOnDialogResultListener(final OnDialogResultListener onDialogResultListener) {
		this.onDialogResultListener = onDialogResultListener;
	}

	public LeaveShiftDialog() {
	}

	public static LeaveShiftDialog newInstance(List<LeavePeriodModel> leavePeriodList, LeavePeriodModel lastSelectedLeavePeriod) {
		LeaveShiftDialog dialog = new LeaveShiftDialog();
		Bundle args = new Bundle();
		// The cast needs the caller's List implementation to be Serializable, or it throws
		// ClassCastException here.
		args.putSerializable(EXTRA_OBJ, (Serializable) leavePeriodList);
		args.putSerializable(EXTRA_PREVIOUS_OBJ, (Serializable) lastSelectedLeavePeriod);
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments are read here, not in onCreateView, because onCreateDialog runs first and
		// the adapter needs both values.
		mLeavePeriodList = (List<LeavePeriodModel>) getArguments().getSerializable(EXTRA_OBJ);
		mLastSelectedLeaveShift = (LeavePeriodModel) getArguments().getSerializable(EXTRA_PREVIOUS_OBJ);

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
		final View rootView = inflater.inflate(R.layout.dialog_leave_type, container);
		initInstances(rootView);
		return rootView;
	}

	private void initInstances(View rootView) {
		recyclerView = rootView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		mAdapter = new LeaveShiftListAdapter(getActivity(), mLeavePeriodList, mLastSelectedLeaveShift);
		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new LeaveShiftListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, LeavePeriodModel leaveShift, int position) {
				// Dismissing only inside this check keeps the dialog open when no one is listening
				// for the result.
				if (onDialogResultListener != null) {
					onDialogResultListener.onPositiveResult(leaveShift);
					dismiss();
				}
			}
		});
	}

	public interface OnDialogResultListener {
		void onPositiveResult(LeavePeriodModel selectedLeaveShift);
	}
}
