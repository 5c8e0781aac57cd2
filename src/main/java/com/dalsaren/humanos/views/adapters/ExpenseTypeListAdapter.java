/*
 * Binds a list of MasExpenseType rows to the leave-type row layout, showing each type's name and a
 * mark beside the row whose id equals the last chosen type. RecyclerView calls onCreateViewHolder
 * to inflate a row and onBindViewHolder to fill it. A tap passes the row's type and position to
 * the listener given through setOnItemClickListener, if there is one. The list is held by
 * reference, so the caller's later changes to it show only after the caller notifies the adapter.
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
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expense types from the local database, for the expense-type picker. The database counterpart of
 * ExpenseTypeModelListAdapter: it marks the last chosen type.
 */
public class ExpenseTypeListAdapter extends RecyclerView.Adapter<ExpenseTypeListAdapter.ViewHolder> {
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Replaced by the constructor's argument. It must not be null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<MasExpenseType> original_items = new ArrayList<>();
    /**
     * Compared only by getExpenseTypeId, never by instance.
     */
    private MasExpenseType mLastSelectedExpenseType;

    /**
     * lastSelected may be null, in which case no row shows the last-selected mark.
     */
    public ExpenseTypeListAdapter(Context context, List<MasExpenseType> items, MasExpenseType lastSelected) {
        // Kept by reference, not copied, so the adapter and the caller share one list.
        original_items = items;
        ctx = context;
        mLastSelectedExpenseType = lastSelected;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the leave-type row layout, as ExpenseTypeModelListAdapter does.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Declared final so the click listener below reports this row's own type and not a later
        // one's.
        final MasExpenseType expenseType = original_items.get(position);
        holder.tvExpenseTypeName.setText(Utils.getBlankIfStringNullOrEmpty(expenseType.getExpenseTypeName()));
        // Matched by id, because the last choice is a parcelled copy and not a list entry.
        if (mLastSelectedExpenseType != null
                && expenseType.getExpenseTypeId() == mLastSelectedExpenseType.getExpenseTypeId()) {
            // Both branches set the visibility because holders are recycled. Without the else
            // branch, a mark shown for one row would stay on the next row bound to that holder.
            holder.ivLastSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivLastSelected.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, replacing the one from the holder's previous row.
        // The reported position is the one this method received.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(view, expenseType, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size. An empty list shows no rows.
        return original_items.size();
    }

    /**
     * Receives the tapped row view, its MasExpenseType and its bind-time position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MasExpenseType obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExpenseTypeName;
        public LinearLayout lyt_parent;
        public ImageView ivLastSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            // The ids come from the leave-type layout: tvLeaveName shows the expense type's name
            // and ivPreviousSelected is the last-choice mark.
            tvExpenseTypeName = v.findViewById(R.id.tvLeaveName);
            ivLastSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }
}
