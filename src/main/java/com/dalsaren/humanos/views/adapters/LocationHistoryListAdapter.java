/*
 * Renders location-history entries in a RecyclerView, one row_location_history row per entry, each
 * showing an icon, a formatted clock time and the location text. The adapter keeps the list handed
 * to its constructor and reads it directly on every bind and count, so the rows follow whatever
 * that list holds when the view asks.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLatestLocationType;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultMyLocationHistory;

import java.util.ArrayList;
import java.util.List;

public class LocationHistoryListAdapter  extends RecyclerView.Adapter<LocationHistoryListAdapter.ViewHolder> {
    /**
     * Backing list, replaced by the constructor argument. That argument must be non-null because
     * getItemCount calls size() on it.
     */
    private List<ResultMyLocationHistory.MyLocationHistory> original_items = new ArrayList<>();
    private final Context ctx;

    public LocationHistoryListAdapter(Context context,
                                       List<ResultMyLocationHistory.MyLocationHistory> originalItems) {
        this.original_items = originalItems;
        this.ctx = context;
    }

    @Override
    public LocationHistoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_history, parent, false);
        LocationHistoryListAdapter.ViewHolder vh = new LocationHistoryListAdapter.ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final LocationHistoryListAdapter.ViewHolder holder, int position) {
        final ResultMyLocationHistory.MyLocationHistory locationHistory =
                original_items.get(position);

        // The stored int type is compared with the int value of the TimeAttendance enum constant
        // to pick the row icon.
        if (locationHistory.latestLocationType == enumLatestLocationType.TimeAttendance.getValue()) {
            holder.ivIcon.setImageResource(R.drawable.ic_job_location);
        } else {
            holder.ivIcon.setImageResource(R.drawable.ic_job_location);
        }

        // Time text comes from clockTime through the shared TimeFullHourFormat pattern, so these
        // rows format times the same way as other code that uses that constant.
        holder.tvTime.setText(Utils.getDateString(
                locationHistory.clockTime, Constant.TimeFullHourFormat));

        holder.tvText.setText(locationHistory.locationText);

    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Looks up the three row views once per inflated row, so each later bind reuses them without
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTime;
        public TextView tvText;

        public ViewHolder(View v) {
            super(v);
            ivIcon = v.findViewById(R.id.ivIcon);
            tvTime = v.findViewById(R.id.tvTime);
            tvText = v.findViewById(R.id.tvText);
        }
    }
}
