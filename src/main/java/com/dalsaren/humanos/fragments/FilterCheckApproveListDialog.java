/*
 * Shows the task statuses from enumTaskStatus.getCheckApproveListItem() as a one-choice list with
 * the status passed to newInstance marked. It reports the tapped status through
 * OnDialogResultListener and then closes. The previous status is read in onCreateDialog, which
 * DialogFragment runs before onCreateView, so it is already set when the adapter is built. It
 * reuses the dialog_leave_type layout and replaces the text of its tvLeaveName view with the task
 * title.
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
import com.dalsaren.humanos.constants.enumTaskStatus;
import com.dalsaren.humanos.views.adapters.FilterCheckApproveStatusListAdapter;

import java.util.List;

public class FilterCheckApproveListDialog extends DialogFragment {
    public static final String EXTRA_OBJ = "EXTRA_OBJ";
    private RecyclerView recyclerView;
    private OnDialogResultListener onDialogResultListener;
    private boolean strLeaveCh;
    private enumTaskStatus pLastedSelected;
    private TextView tvTitle;

    /**
     * Must be set for a tap to do anything; ExpenseListFragment sets it right after show, before
     * any tap can happen.
     */
    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static FilterCheckApproveListDialog newInstance(enumTaskStatus enumTaskStatus)
    {
        FilterCheckApproveListDialog f = new FilterCheckApproveListDialog();
        Bundle args = new Bundle();
        // Stored as a Serializable and cast back to enumTaskStatus in onCreateDialog.
        args.putSerializable(EXTRA_OBJ, enumTaskStatus);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pLastedSelected = (enumTaskStatus) this.getArguments().getSerializable(EXTRA_OBJ);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View view)
    {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tvTitle = view.findViewById(R.id.tvLeaveName);
        tvTitle.setText(R.string.approval_task_title);
        List<enumTaskStatus> items = enumTaskStatus.getCheckApproveListItem();
        FilterCheckApproveStatusListAdapter adapter = new FilterCheckApproveStatusListAdapter(getContext(), items, pLastedSelected);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new FilterCheckApproveStatusListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, enumTaskStatus obj, int pos) {
                // Without a listener the tap is ignored and the dialog stays open; with one, the
                // result is delivered before dismissing.
                if(onDialogResultListener != null)
                {
                    onDialogResultListener.onPositiveResult(obj);
                    dismiss();
                }
            }
        });
    }

    /**
     * Only a positive result exists, so closing the dialog any other way reports nothing.
     */
    public interface OnDialogResultListener {
        void onPositiveResult(enumTaskStatus obj);
    }
}
