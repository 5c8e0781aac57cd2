/*
 * Lists LeaveChoicesDataItem options in the leave-type row layout, showing each option's text and
 * marking the one whose id equals the previous choice. RecyclerView inflates rows in
 * onCreateViewHolder and fills them in onBindViewHolder. A tap passes the chosen item and its
 * position to the listener given through setOnItemClickListener. The adapter keeps no selection
 * state of its own: the caller supplies the previous choice when it builds the adapter.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.LeaveChoicesDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of leave periods (full day, half day, custom...). It marks the previous
 * choice.
 */
public class LeaveChoiceListAdapter extends RecyclerView.Adapter<LeaveChoiceListAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list and shared with the caller by reference. It must not be
     * null, because getItemCount calls size on it.
     */
    private List<LeaveChoicesDataItem> original_items = new ArrayList<>();
    private final Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared by getLeaveChoiceId only. A null id here means no row gets the mark.
     */
    private LeaveChoicesDataItem mLastSelectedLeaveChoice;

    /**
     * lastSelected may be null, in which case no row is marked.
     */
    public LeaveChoiceListAdapter(Context ctx, List<LeaveChoicesDataItem> items, LeaveChoicesDataItem lastSelected) {
        this.original_items = items;
        this.ctx = ctx;
        this.mLastSelectedLeaveChoice = lastSelected;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLeaveChoiceText;
        public ImageView ivPreviousSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            // tvLeaveName holds the choice's text, since the row layout is shared with the
            // leave-type list.
            tvLeaveChoiceText = v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row_leave_type layout as the leave-type and expense-type pickers.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener reports this row's choice.
        final LeaveChoicesDataItem leaveChoice = original_items.get(position);

        holder.tvLeaveChoiceText.setText(Utils.getBlankIfStringNullOrEmpty(leaveChoice.getLeaveChoiceText()));
        // The option lists are rebuilt on every call, so the previous choice is matched by id,
        // not by instance.
        if (mLastSelectedLeaveChoice != null && mLastSelectedLeaveChoice.getLeaveChoiceId() != null
                && mLastSelectedLeaveChoice.getLeaveChoiceId().equals(leaveChoice.getLeaveChoiceId())) {
            // Example: with a previous id of 2 and rows with ids 1, 2 and 3, only the second row
            // shows the mark. A row whose own id is null never matches, because equals(null) is
            // false.
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            // The mark is hidden explicitly so a recycled holder does not carry it onto another
            // row.
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so the recycled row reports its current choice and
        // position.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, leaveChoice, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty option list shows no rows.
        return original_items.size();
    }

    /**
     * Receives the tapped row view, the chosen item and its bind-time position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, LeaveChoicesDataItem obj, int pos);
    }
}
