/*
 * Lists vaccine subtypes in a RecyclerView, one row per subtype, showing its name and
 * manufacturer. The row whose object is the previously chosen subtype shows a marker. Rows are
 * read from filtered_items, which starts as the same list object passed to the constructor.
 * Tapping a row passes its subtype and adapter position to the registered listener. An inner
 * Filter subclass can replace filtered_items with the list it produces and then redraw every row.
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
import com.dalsaren.humanos.models.result.RequestVaccineSubType;

import java.util.ArrayList;
import java.util.List;

public class VaccineSubTypeListAdapter extends RecyclerView.Adapter<VaccineSubTypeListAdapter.ViewHolder> {

    private List<RequestVaccineSubType> original_items = new ArrayList<RequestVaccineSubType>();
    private List<RequestVaccineSubType> filtered_items = new ArrayList<RequestVaccineSubType>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The subtype chosen earlier; it is compared by object identity when rows are bound.
     */
    RequestVaccineSubType mLastSelectedSubType;

    // constructor
    public VaccineSubTypeListAdapter(Context ctx, List<RequestVaccineSubType> original_items, RequestVaccineSubType mLastSelectedSubType) {
        // Both fields point to the caller's list, not a copy, so changes the caller makes to it
        // show up once the adapter is notified.
        this.original_items = original_items;
        this.filtered_items = original_items;
        this.ctx = ctx;
        this.mLastSelectedSubType = mLastSelectedSubType;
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
        void onItemClick(View view, RequestVaccineSubType obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public VaccineSubTypeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VaccineSubTypeListAdapter.ViewHolder holder, final int position) {
        // The row data always comes from filtered_items, so row positions are positions in that
        // list.
        final RequestVaccineSubType subType = filtered_items.get(position);

        // The row text has the form "name (manufacturer)".
        holder.tvPeriodText.setText(
                String.format("%s (%s)", subType.getVaccineName(), subType.getManufacturer())
        );
        // The marker appears only when this row holds the same object as mLastSelectedSubType; an
        // equal but separate copy leaves it hidden.
        holder.ivPreviousSelected.setVisibility((mLastSelectedSubType == subType) ? View.VISIBLE : View.GONE);

        //-- for click event
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position passed to the listener is the one captured when this row was
                    // bound.
                    mOnItemClickListener.onItemClick(view, subType, position);
                }
            }
        });
    }

    /**
     * Indexes filtered_items, matching the positions used by the rows and by the click callback.
     */
    public RequestVaccineSubType getItem(int position) {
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

            final ArrayList<RequestVaccineSubType> nlist = new ArrayList<RequestVaccineSubType>();

            FilterResults results = new FilterResults();

            results.values = nlist;

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filter's output list becomes the displayed list, and notifyDataSetChanged
            // redraws every row from it.
            filtered_items = (List<RequestVaccineSubType>) results.values;
            notifyDataSetChanged();
        }

    }
}
