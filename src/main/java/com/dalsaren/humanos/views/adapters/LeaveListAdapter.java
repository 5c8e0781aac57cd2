/*
 * Shows the user's Leave records as cards, each with the leave type name, the reason, a time text
 * and a status label. onBindViewHolder looks up the leave type through DBUtils and builds the time
 * text with one of two Utils builders, picked by the display type given to the constructor. The
 * status text comes from Utils.setLeaveStatus, using the stored status as an index, so that value
 * must lie within the range of enumLeaveStatus.values(). Taps pass the Leave and its position to
 * the listener, if one is set. swapItems replaces the list without notifying.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own leaves from the local database, as cards with leave type, reason, time and
 * status. Used on the leave tab and for the selected day on the calendar tab.
 */
public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.ViewHolder> {
    /**
     * The display type picks the text builder for the time column, as in LeaveListApproveAdapter.
     */
    public static int DISPLAY_CALENDAR = 1;
    /**
     * Compared with mDisplayType by value in onBindViewHolder.
     */
    public static int DISPLAY_NON_CALENDAR = 2;

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Replaced by the constructor's or swapItems' list, held by reference. It must not be null,
     * because getItemCount calls size on it.
     */
    private List<Leave> original_items = new ArrayList<>();
    /**
     * Expected to be DISPLAY_CALENDAR or DISPLAY_NON_CALENDAR. For any other value,
     * onBindViewHolder does not set the time text.
     */
    private int mDisplayType;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, Leave obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LeaveListAdapter(Context context, List<Leave> items, int displayType) {
        this.ctx = context;
        // Not copied, so later edits to the caller's list show once the adapter is notified.
        this.original_items = items;
        this.mDisplayType = displayType;
    }

    /**
     * Replaces the backing list by reference without notifying, so the caller must trigger
     * notifyDataSetChanged.
     */
    public void swapItems(List<Leave> items) {
        this.original_items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLeaveType;
        public TextView tvLeaveReason;
        public TextView tvTime;
        public TextView tvStatus;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvLeaveType = v.findViewById(R.id.tvLeaveType);
            tvLeaveReason = v.findViewById(R.id.tvLeaveReason);
            tvTime = v.findViewById(R.id.tvTime);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // card_leave supplies the ids ViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener reports this card's leave.
        final Leave leave = original_items.get(position);

        // One database lookup per bind. A null result leaves the type text empty.
        MasLeaveType leaveType = DBUtils.getLeaveType(leave);
        holder.tvLeaveType.setText(leaveType != null ? Utils.getBlankIfStringNullOrEmpty(leaveType.getLeaveName()) : "");
        holder.tvLeaveReason.setText(Utils.getBlankIfStringNullOrEmpty(leave.getReason()));
        // The reason row is hidden when the reason is null or empty, and shown again for other
        // leaves when the holder is recycled.
        holder.tvLeaveReason.setVisibility(Utils.isStringNullOrEmpty(leave.getReason()) ? View.GONE : View.VISIBLE);

        // Example: on the calendar tab a single day's leave is built from its start, end and
        // all-day flag. Other fields are left unset on this temporary LeaveModel.
        if (mDisplayType == DISPLAY_CALENDAR) {
            // The calendar text builder reads only the dates and the all-day flag of a LeaveModel.
            LeaveModel times = new LeaveModel();
            times.setStartDate(leave.getStartDate());
            times.setEndDate(leave.getEndDate());
            times.setIsAllDayLeave(leave.getIsAllDayLeave());
            holder.tvTime.setText(Utils.buildLeaveTimeTextForCalendar(times));
        } else if (mDisplayType == DISPLAY_NON_CALENDAR) {
            // The leave list tab hands the whole Leave to its own builder.
            holder.tvTime.setText(Utils.buildLeaveTimeTextForLeaveListExtra(leave));
        }

        // The stored status is an index into enumLeaveStatus.values().
        holder.tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[leave.getLeaveStatus()], holder.tvStatus);

        // A new listener is set on each bind, so a recycled card reports the leave it now shows.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, leave, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the current list size. After swapItems it is the new list's size, once
        // the caller notifies.
        return original_items.size();
    }
}
