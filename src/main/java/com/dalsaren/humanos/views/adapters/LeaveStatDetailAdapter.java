/*
 * Shows the leave records behind a statistics entry as cards with type, reason, date range and
 * amount. Each bind resolves the leave type through DBUtils and formats the date and the day
 * amount with Utils. A record with an attachment file gets an underlined button that reports to a
 * separate attachment listener. Taps on the card body go to the item listener, and both listeners
 * receive the bound record and its position.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;

import java.util.ArrayList;
import java.util.List;

public class LeaveStatDetailAdapter extends RecyclerView.Adapter<LeaveStatDetailAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Kept apart from mOnItemClickListener so the attachment button and the card body can be
     * handled differently; either may be left unset, and then its tap does nothing.
     */
    private OnAttachFileClickListener mOnAttachFileClickListener;
    private List<LeaveModel> original_items = new ArrayList<>();
    private Context ctx;


    public interface OnItemClickListener {
        void onItemClick(View view, LeaveModel obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnAttachFileClickListener {
        void onItemClick(View view, LeaveModel obj, int position);
    }

    public void setOnAttachFileClickListener(OnAttachFileClickListener onAttachFileClickListener) {
        this.mOnAttachFileClickListener = onAttachFileClickListener;
    }


    public LeaveStatDetailAdapter(Context context, List<LeaveModel> items) {
        this.ctx = context;
        this.original_items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLeaveReason;
        public TextView tvLeaveType;
        public TextView tvLeaveDate;
        public TextView tvLeaveAmount;
        public LinearLayout lyt_leave_attFile;
        public Button btnAttFile;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvLeaveReason = v.findViewById(R.id.tvLeaveReason);
            tvLeaveType = v.findViewById(R.id.tvLeaveType);
            tvLeaveDate = v.findViewById(R.id.tvLeaveDate);
            tvLeaveAmount = v.findViewById(R.id.tvLeaveAmount);
            lyt_leave_attFile = v.findViewById(R.id.lyt_leave_attFile);
            btnAttFile = v.findViewById(R.id.btnAttFile);

        }
    }

    /**
     * Swaps the list reference only; no change notification is sent, so the caller must notify the
     * adapter before the new rows appear.
     */
    public void swapItems(List<LeaveModel> items) {
        this.original_items = items;

    }

    @Override
    public LeaveStatDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_stat_detail, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final LeaveStatDetailAdapter.ViewHolder holder, final int position) {

        final LeaveModel obj = original_items.get(position);
        MasLeaveType leaveType = DBUtils.getLeaveTypeByLeaveModel(obj);


        holder.tvLeaveType.setText(leaveType.getLeaveName());
        holder.tvLeaveReason.setText(obj.getReason());

        holder.tvLeaveDate.setText(Utils.buildLeaveApproveTimeTextForLeaveStatDetail(obj));

        holder.tvLeaveAmount.setText(Utils.convertLeaveDayToFriendlyText(obj.getAmountDay()));
        // A null attachment hides the whole attachment row. A button listener left over from a
        // recycled card stays attached but cannot be tapped while the row is hidden.
        if (obj.getAttnFile() == null) {
            holder.lyt_leave_attFile.setVisibility(View.GONE);
        } else {
            holder.lyt_leave_attFile.setVisibility(View.VISIBLE);
            // The flag is added with a bitwise OR, which keeps the other paint flags and makes
            // repeated binds of the same view harmless.
            holder.btnAttFile.setPaintFlags(holder.btnAttFile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.btnAttFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAttachFileClickListener != null) {
                        mOnAttachFileClickListener.onItemClick(v, obj, position);
                    }
                }
            });
        }

        // Attached on every bind so the captured record and bind-time position match what the card
        // now shows.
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

        return original_items.size();
    }

    /**
     * Ids equal adapter positions, so a record's id changes if it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

}
