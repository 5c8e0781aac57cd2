/*
 * Lists enumApproverResponsible choices for a filter picker, one row_leave_type row per value
 * showing its name, with a marker on the value picked last time. original_items supplies the rows
 * by position, mLastSelected decides which row shows the marker, and a tap passes the value and
 * its position to the listener given to setOnItemClickListener.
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
import com.dalsaren.humanos.constants.enumApproverResponsible;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class FilterResponsibleStatusListAdapter extends RecyclerView.Adapter<FilterResponsibleStatusListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<enumApproverResponsible> original_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;

    /**
     * The given list is shown as passed, by reference; a null lastSelected marks none of the
     * listed values.
     */
    public FilterResponsibleStatusListAdapter(Context context, List<enumApproverResponsible> items, enumApproverResponsible lastSelected) {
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
            // The row layout is shared with the leave-type list, so its text view keeps the
            // tvLeaveName id even though it shows a responsible value's name.
            tvDisplayText = v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }

    /**
     * Enum constants are singletons, so the == check in onBindViewHolder identifies the previously
     * chosen value exactly.
     */
    enumApproverResponsible mLastSelected;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final locals let the anonymous listener capture this row's value and position; rebinding
        // a recycled holder installs a new listener, so a click never reports a stale item.
        final enumApproverResponsible item = original_items.get(position);
        holder.tvDisplayText.setText(Utils.getBlankIfStringNullOrEmpty(item.getName()));

        // Recycled rows need both branches: setting GONE clears a marker left over from a row that
        // was previously bound to the selected value.
        holder.ivPreviousSelected.setVisibility(mLastSelected == item ? View.VISIBLE : View.GONE);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may still be unset when a row is tapped; such clicks are dropped
                // rather than throwing.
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
        void onItemClick(View view, enumApproverResponsible obj, int pos);
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final ArrayList<enumApproverResponsible> nlist = new ArrayList<enumApproverResponsible>();

            results.values = nlist;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            original_items = (ArrayList<enumApproverResponsible>) results.values;
            notifyDataSetChanged();
        }

    }

}
