/*
 * Lists vaccine types in a RecyclerView, one row per type name, and marks the row whose object is
 * the previously chosen type. Rows come from filtered_items, which starts as the same list object
 * passed to the constructor. Tapping a row passes its type and adapter position to the registered
 * listener. An inner Filter subclass can replace filtered_items with the list it produces and then
 * redraw every row.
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
import com.dalsaren.humanos.models.result.RequestVaccineType;

import java.util.ArrayList;
import java.util.List;

public class VaccineTypeListAdapter extends RecyclerView.Adapter<VaccineTypeListAdapter.ViewHolder> {

    private List<RequestVaccineType> original_items = new ArrayList<RequestVaccineType>();
    private List<RequestVaccineType> filtered_items = new ArrayList<RequestVaccineType>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The type chosen earlier; it is compared by object identity when rows are bound.
     */
    RequestVaccineType mLastSelectedType;

    // constructor
    public VaccineTypeListAdapter(Context ctx, List<RequestVaccineType> original_items, RequestVaccineType mLastSelectedType) {
        // Both fields point to the caller's list, not a copy, so getItemCount and getItem reflect
        // that list directly.
        this.original_items = original_items;
        this.filtered_items = original_items;
        this.ctx = ctx;
        this.mLastSelectedType = mLastSelectedType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvPeriodText;
        public ImageView ivPreviousSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvPeriodText = v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RequestVaccineType obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public VaccineTypeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VaccineTypeListAdapter.ViewHolder holder, final int position) {
        // Each row binds the type at the same index in filtered_items.
        final RequestVaccineType vaccineType = filtered_items.get(position);

        holder.tvPeriodText.setText(vaccineType.getVaccineTypeName());
        // The marker is visible only when the row holds the same instance as mLastSelectedType; a
        // type object that is equal but separate is not marked.
        holder.ivPreviousSelected.setVisibility((mLastSelectedType == vaccineType) ? View.VISIBLE : View.GONE);

        //-- for click event
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The listener is read when the click happens, and the position is the one
                    // captured when this row was last bound.
                    mOnItemClickListener.onItemClick(view, vaccineType, position);
                }
            }
        });
    }

    /**
     * Reads filtered_items, so positions match the rows shown and the positions given to the click
     * callback.
     */
    public RequestVaccineType getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            constraint.toString().toLowerCase();

            final ArrayList<RequestVaccineType> nlist = new ArrayList<RequestVaccineType>();

            FilterResults results = new FilterResults();

            results.values = nlist;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filter's output list becomes the displayed list, and notifyDataSetChanged
            // rebinds every row from it.
            filtered_items = (List<RequestVaccineType>) results.values;
            notifyDataSetChanged();
        }

    }
}
