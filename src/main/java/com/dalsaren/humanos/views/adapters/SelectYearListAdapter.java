/*
 * Shows a list of year numbers as tappable rows using the row_leave_type layout, and reports the
 * tapped year and its position to one registered listener. Rows are drawn from filtered_items,
 * which starts as the same list as original_items and is replaced whenever ItemFilter publishes
 * results. mSelectedYearItem decides whether rows show the previous-selection marker.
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
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectYearListAdapter extends RecyclerView.Adapter<SelectYearListAdapter.ViewHolder> {

    private List<Integer> original_items = new ArrayList<>();
    private List<Integer> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * Package-private, so other code in this package can set it. While it is non-null, every row
     * shows ivPreviousSelected, whatever year the row holds.
     */
    Integer mSelectedYearItem;

    /**
     * Both item fields point to the same caller list until a filter run replaces filtered_items.
     */
    public SelectYearListAdapter(Context context, List<Integer> yearsList) {
        this.original_items = yearsList;
        this.filtered_items = yearsList;
        ctx = context;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding reads filtered_items, so positions refer to the filtered list, not to
        // original_items.
        final Integer SelectYear = filtered_items.get(position);
        // A null entry in the list throws NullPointerException on toString before the blank check
        // is reached.
        holder.tvLeaveName.setText(Utils.getBlankIfStringNullOrEmpty(SelectYear.toString()));

        holder.ivPreviousSelected.setVisibility(mSelectedYearItem != null ? View.VISIBLE : View.GONE);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, SelectYear, position);
                }}
        });
    }

    /**
     * Indexes filtered_items, matching the rows that onBindViewHolder shows.
     */
    public Integer getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final List<Integer> list = new ArrayList<>();
            final ArrayList<Integer> nlist = new ArrayList<>();
            FilterResults results = new FilterResults();
            results.values = nlist;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filtered_items = (List<Integer>) results.values;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLeaveName;
        public ImageView ivPreviousSelected;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvLeaveName = v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }

}
