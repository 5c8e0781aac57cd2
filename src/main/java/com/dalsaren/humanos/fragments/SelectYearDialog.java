/*
 * Dialog listing the current year and the two years before it, oldest first. Tapping a year passes
 * it to the registered OnDialogResultListener and then closes the dialog. The listener must be set
 * with setOnDialogResultListener before a tap; without one, taps do nothing and the dialog stays
 * open. newInstance stores a long and a user id in the arguments, and onCreateDialog reads them
 * before the view is built.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.views.adapters.SelectYearListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectYearDialog extends DialogFragment {


    private RecyclerView recyclerView;
    private SelectYearListAdapter mAdapter;
    ArrayList<Integer> mYearList;
    List<Integer> mSelectYearSelectedItem;
    int mUserID = 0;

    /**
     * Receives the picked year. It is called at most once per tap and always just before the
     * dialog closes.
     */
    public interface OnDialogResultListener {
        void onPositiveResult(Integer pickedYear);
    }

    public static final String EXTRA_OBJ = "LEAVE_TYPE";
    public static final String EXTRA_USERID = "EXTRA_USERID";

    private OnDialogResultListener onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static SelectYearDialog newInstance(long leaveTypeObj, int userID) {
        SelectYearDialog dialog = new SelectYearDialog();
        Bundle args = new Bundle();
        args.putLong(EXTRA_OBJ, leaveTypeObj);
        args.putInt(EXTRA_USERID, userID);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mSelectYearSelectedItem = getArguments().getParcelable(EXTRA_OBJ);
        // Kept only in mUserID; nothing else in this class reads it.
        mUserID = (int) getArguments().getInt(EXTRA_USERID);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_year, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Current year and the two years before it
        mYearList = new ArrayList<>();
        // Uses the device's default calendar and time zone. If that year is Y, the loop adds Y-2,
        // Y-1 and Y, so the adapter always receives exactly three items.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        for(int i = nowYear - 2; i <= nowYear; i++){
            mYearList.add(i);
        }

        mAdapter = new SelectYearListAdapter(getActivity(), mYearList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SelectYearListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Integer obj, int pos) {
                // Delivery and dismissal happen together. Without a listener the tap is ignored
                // and the dialog remains visible.
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(obj);
                    dismiss();
                }
            }
        });
    }



}
