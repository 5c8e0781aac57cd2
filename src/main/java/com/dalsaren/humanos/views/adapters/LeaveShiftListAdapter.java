/*
 * Lists leave periods as selectable rows, each showing a start-to-end date text and a check icon
 * on the period chosen before. Binding and getItem read filtered_items, which starts as the same
 * list as original_items. The inner ItemFilter can replace filtered_items with its result and
 * redraw the whole list. Row taps report the bound period and its position to the listener.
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
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeavePeriodModel;

import java.util.ArrayList;
import java.util.List;

public class LeaveShiftListAdapter extends RecyclerView.Adapter<LeaveShiftListAdapter.ViewHolder> {

    private  OnItemClickListener mOnItemClickListener;
    private List<LeavePeriodModel> original_items = new ArrayList<>();
    private List<LeavePeriodModel> filtered_items = new ArrayList<>();
    private final Context ctx;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Compared by reference in onBindViewHolder, so the icon appears only when the list holds this
     * exact instance, not an equal copy.
     */
    LeavePeriodModel mLastSelectedLeaveShift;

    public interface OnItemClickListener {
        void onItemClick(View view, LeavePeriodModel obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    public LeaveShiftListAdapter(Context context, List<LeavePeriodModel> items, LeavePeriodModel lastSelectedLeaveShift) {
        this.original_items = items;
        // Both fields start out pointing to the caller's list, so before any filtering every item
        // is shown.
        this.filtered_items = items;
        ctx = context;
        mLastSelectedLeaveShift = lastSelectedLeaveShift;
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final LeaveShiftListAdapter.ViewHolder holder, final int position) {
        final LeavePeriodModel obj = filtered_items.get(position);


        String startDate = Utils.getDateString(obj.getStartDate(), Constant.FullDateTimeFormat2);
        String DateText;
        // A same-day period prints only the end time after the dash, e.g. the full start text
        // followed by " - 17:30". A period spanning days prints the end in the same full date-time
        // format as the start.
        Boolean isSameDay = Utils.IsSameDay(obj.getStartDate(), obj.getEndDate());
        if (isSameDay) {
            String EndDate = Utils.getDateString(obj.getEndDate(), "HH:mm");
            DateText = startDate + " - " + EndDate;
        } else {
            String endDate = Utils.getDateString(obj.getEndDate(), Constant.FullDateTimeFormat2);
            DateText = startDate + " - " + endDate;
        }

        holder.tvPeriodText.setText(DateText);
        // Visibility is set both ways on every bind, because a recycled row may still show the
        // icon from an earlier item.
        holder.ivPreviousSelected.setVisibility((mLastSelectedLeaveShift == obj) ? View.VISIBLE : View.GONE);
        // The listener captures obj and the bind-time position, so a tap reports the period this
        // row was last bound to.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public LeavePeriodModel getItem(int position){
        return filtered_items.get(position);
    }
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            constraint.toString().toLowerCase();

            final ArrayList<LeavePeriodModel> nlist = new ArrayList<>();

            FilterResults results = new FilterResults();

            // No item matches; the result is always empty.
            results.values = nlist;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the displayed list; original_items stays as it was. The whole list is
            // redrawn because no per-item change is known.
            filtered_items = (List<LeavePeriodModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
