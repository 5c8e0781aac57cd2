/*
 * Lists enumTaskStatus choices for a filter picker, showing each status's check-approve name in a
 * row_leave_type row and a marker on the status chosen last time. Rows are bound directly from
 * original_items by position, and tapping one hands the status and its position to the
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumTaskStatus;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class FilterCheckApproveStatusListAdapter extends RecyclerView.Adapter<FilterCheckApproveStatusListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<enumTaskStatus> original_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;

    /**
     * items is kept by reference as the shown list; lastSelected may be null, and then no row of
     * real statuses shows the marker.
     */
    public FilterCheckApproveStatusListAdapter(Context context, List<enumTaskStatus> items, enumTaskStatus lastSelected) {
        this.original_items = items;
        ctx = context;
        mLastSelected = lastSelected;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvDisplayText;
        public ImageView ivPreviousSelected;
        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            // The shared row layout names this view tvLeaveName; here it holds the status name.
            tvDisplayText = v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }

    /**
     * onBindViewHolder compares this by reference, which is exact for enum constants because each
     * constant has a single instance.
     */
    enumTaskStatus mLastSelected;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // item and position are final so the click listener below can capture them; each bind
        // creates a new listener, replacing the one left from the view's previous item.
        final enumTaskStatus item = original_items.get(position);
        holder.tvDisplayText.setText(Utils.getBlankIfStringNullOrEmpty(item.getNameCheckApproveList()));

        // Both visibilities are set on every bind because holders are recycled; without the GONE
        // branch, a reused row could keep the marker from another status.
        holder.ivPreviousSelected.setVisibility(mLastSelected == item ? View.VISIBLE : View.GONE);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so clicks made before setOnItemClickListener is called
                // are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, enumTaskStatus obj, int pos);
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final ArrayList<enumTaskStatus> nlist = new ArrayList<enumTaskStatus>();

            results.values = nlist;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            original_items = (ArrayList<enumTaskStatus>) results.values;
            notifyDataSetChanged();
        }

    }

}
