/*
 * Shows one row per leave type with used days against the allowance, a progress bar and an
 * optional carry-over line. onBindViewHolder scales the used amount to the bar's maximum and
 * formats the allowance and carry amounts with Utils, using a Calendar in the current locale. It
 * then colours the bar by how full it is. Taps report the bound item and its position to the
 * listener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaveStatListAdapter extends RecyclerView.Adapter<LeaveStatListAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<LeaveStatItemDao> original_items = new ArrayList<>();
    private Context ctx;


    public interface OnItemClickListener {
        void onItemClick(View view, LeaveStatItemDao obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LeaveStatListAdapter(Context context, List<LeaveStatItemDao> items) {
        this.ctx = context;
        this.original_items = items;
    }

    /**
     * Replaces the list reference without notifying, so the caller must notify the adapter for the
     * rows to change.
     */
    public void swapItems(List<LeaveStatItemDao> items) {
        this.original_items = items;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public LinearLayout lty_CarryAmt;
        public TextView tvLeaveTypeName;
        public TextView tvLeaveRatio;
        public ProgressBar progressBar;
        public TextView tvLeaveCarryAmt;
        public ImageView ivContact;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            lty_CarryAmt = v.findViewById(R.id.lty_CarryAmt);
            tvLeaveTypeName = v.findViewById(R.id.tvLeaveTypeName);
            tvLeaveRatio = v.findViewById(R.id.tvLeaveRatio);
            progressBar = v.findViewById(R.id.progressBar);
            tvLeaveCarryAmt = v.findViewById(R.id.tvLeaveCarryAmt);
        }
    }

    @Override
    public LeaveStatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stat_leave, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final LeaveStatListAdapter.ViewHolder holder, final int position) {

        final LeaveStatItemDao obj = original_items.get(position);

        // Maps used days onto the bar range. Zero stays empty, and a positive amount at or above
        // the allowance fills the bar; with a positive amount and an allowance of 0 this branch
        // applies, so no division by zero happens there. Any other amount is the division result
        // times the maximum; if the division yields 0.3 and the max is 100, amountDay is 30.
        double amountDay = 0;
        if (obj.getAmountDay() == 0) {
            amountDay = 0;
        } else if (obj.getAmountDay() > 0 && obj.getAmountDay() >= obj.getOverrideAmt()) {
            amountDay = holder.progressBar.getMax();
        } else {
            double pt = obj.getAmountDay() / obj.getOverrideAmt();
            amountDay = pt * holder.progressBar.getMax();
        }
        // Both amounts are turned into text with a Calendar for the current locale, built fresh on
        // every bind.
        String OverrideAmt = Utils.convertLeaveDayToFriendlyTextItem(obj.getOverrideAmt(), Calendar.getInstance(Utils.getCurrentLocale()));
        String CarryAmt = Utils.convertLeaveDayToFriendlyTextItem(obj.getCarryAmt(), Calendar.getInstance(Utils.getCurrentLocale()));
        holder.tvLeaveTypeName.setText(obj.getLeaveName());
        DecimalFormat df = new DecimalFormat("###.#");
        holder.tvLeaveRatio.setText(obj.getAmountDayText() + "/" + OverrideAmt);
        // The cast drops the fraction, e.g. 33.9 becomes progress 33.
        holder.progressBar.setProgress((int) amountDay);
        // The carry-over line is shown for any nonzero carry amount, including a negative one, and
        // hidden again when a recycled row's item has none.
        if (obj.getCarryAmt() != 0) {
            holder.lty_CarryAmt.setVisibility(View.VISIBLE);
            holder.tvLeaveCarryAmt.setText(ctx.getResources().getString(R.string.carry_amt) + " " + CarryAmt);
        } else {
            holder.lty_CarryAmt.setVisibility(View.GONE);
        }
        // With a max of 100, amounts up to 50 are green, amounts above 50 and below 100 are red,
        // and 100 or more is blue; so 30 is green, 70 red and 100 blue. The half uses integer
        // division, so a max of 101 gives 50.
        if (amountDay <= holder.progressBar.getMax() / 2) {
            holder.progressBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.progress_green));
        } else if (amountDay > 0 && amountDay < holder.progressBar.getMax()) {
            holder.progressBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.progress_red));
        } else if (amountDay >= holder.progressBar.getMax()) {
            holder.progressBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.progress_blue));
        } else {
            holder.progressBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.progress_blue));
        }
        // The listener captures the item and the bind-time position for the tap callback.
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

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

}
