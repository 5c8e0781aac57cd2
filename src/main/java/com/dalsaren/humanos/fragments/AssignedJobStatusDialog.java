/*
 * newInstance puts the current status into the arguments bundle, and onCreateDialog copies it into
 * mLastSelectedStatus. onCreateView then builds the list, and the adapter reads that field to show
 * the check mark and the listener field to report a tap. The listener is held only in a field, not
 * in the arguments, so the caller has to set it on whatever instance is shown. Without a listener,
 * tapping a row does nothing and the dialog stays open.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumJobStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for a job's status. It lists every status after NA (which a job never takes, see
 * JobFragment.getJobStatus), marks the current one, and hands the tapped one to the listener.
 */
public class AssignedJobStatusDialog extends DialogFragment {

    /**
     * This is the bundle key under which newInstance stores the current status and onCreateDialog
     * reads it back.
     */
    private static final String EXTRA_OBJ = "EXTRA_OBJ";
    private OnDialogResultListener onDialogResultListener;
    /**
     * If newInstance was given null, this stays null and no row shows the check mark.
     */
    private enumJobStatus mLastSelectedStatus;

    public interface OnDialogResultListener {
        void onPositiveResult(enumJobStatus jobStatus);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static AssignedJobStatusDialog newInstance(enumJobStatus currentStatus) {
        AssignedJobStatusDialog frag = new AssignedJobStatusDialog();
        Bundle args = new Bundle();
        // Enums are Serializable, so the status can travel in the arguments and survive the
        // fragment being recreated.
        args.putSerializable(EXTRA_OBJ, currentStatus);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here because onCreateDialog runs before onCreateView.
        mLastSelectedStatus = (enumJobStatus) getArguments().getSerializable(EXTRA_OBJ);
        // The superclass builds a plain Dialog. Its content comes from the view returned by
        // onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the leave-type dialog layout, relabelled.
        View view = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tvLeaveName);
        tvTitle.setText(R.string.label_status);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is built once and never changes size, so a fixed size holds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        List<enumJobStatus> statuses = new ArrayList<>();
        // Statuses keep their enum declaration order. Any status whose value is equal to or below
        // NA's is left out, not only NA itself.
        for (enumJobStatus status : enumJobStatus.values()) {
            if (status.getValue() > enumJobStatus.NA.getValue())
                statuses.add(status);
        }
        recyclerView.setAdapter(new StatusListAdapter(statuses));
    }

    /**
     * One row_leave_type row per status.
     */
    private class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ViewHolder> {
        /**
         * This is the filtered list from initInstances. It is read by position and never modified.
         */
        private final List<enumJobStatus> items;

        StatusListAdapter(List<enumJobStatus> items) {
            this.items = items;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lyt_parent;
            TextView tvStatusName;
            ImageView ivPreviousSelected;

            ViewHolder(View v) {
                super(v);
                lyt_parent = v.findViewById(R.id.lyt_parent);
                // The row layout is shared with the leave-type list, so the status name goes in
                // the view with id tvLeaveName.
                tvStatusName = v.findViewById(R.id.tvLeaveName);
                ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final enumJobStatus status = items.get(position);
            holder.tvStatusName.setText(status.getName());
            // Both VISIBLE and GONE are set because a recycled holder keeps the previous row's
            // visibility.
            holder.ivPreviousSelected.setVisibility(status == mLastSelectedStatus ? View.VISIBLE : View.GONE);
            // status is final, so each row's click listener captures that row's own value.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogResultListener != null) {
                        onDialogResultListener.onPositiveResult(status);
                        // dismiss sits inside the null check, so the dialog closes only after a
                        // result is delivered.
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
