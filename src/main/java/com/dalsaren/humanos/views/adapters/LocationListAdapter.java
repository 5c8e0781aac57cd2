/*
 * Shows a searchable list of locations, marks the one chosen before, greys out inactive ones and
 * gives each row a navigation shortcut. Rows are read from filtered_items, which the constructor
 * points at the same list object as original_items. ItemFilter scans original_items for each query
 * and publishes a new list into filtered_items, then the whole list is redrawn. Row taps go to an
 * optional OnItemClickListener with the location and its position, while the direction icon starts
 * a navigation intent through the context held by Contextor.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder>
        implements Filterable {

    /**
     * Earlier selection, compared by id on every bind. It may be null, and then no row shows the
     * marker.
     */
    private MasLocation mLastSelectedLocation;
    private OnItemClickListener mOnItemClickListener;
    private List<MasLocation> original_items = new ArrayList<>();
    /**
     * The list that is displayed and indexed. It starts as the same object as original_items, and
     * publishResults replaces it with each filtered result.
     */
    private List<MasLocation> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private Context ctx;

    public LocationListAdapter(
            Context context, List<MasLocation> originalItems, MasLocation lastSelectedLocation) {
        this.original_items = originalItems;
        this.filtered_items = originalItems;
        this.ctx = context;
        this.mLastSelectedLocation = lastSelectedLocation;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public LocationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location, parent, false);
        LocationListAdapter.ViewHolder vh = new LocationListAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(LocationListAdapter.ViewHolder holder, int position) {
        // The position is captured as a final so the click listeners can report it. After
        // filtering it indexes filtered_items, not original_items.
        final int pos = position;
        final MasLocation location = filtered_items.get(pos);

        holder.tvLocationName.setText(Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));

        // Shows the marker only on the row whose id matches the previous selection. The else
        // branch matters because recycled holders keep the visibility set by their last bind.
        if (mLastSelectedLocation != null
                && mLastSelectedLocation.getLocationId() == location.getLocationId()) {
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        // Both branches set a colour, so a recycled row never keeps the colour of the row it
        // showed before.
        if (DBUtils.IsActive(location.getIsActive())) {
            holder.tvLocationName.setTextColor(ctx.getResources().getColor(R.color.grey_dark));
        } else {
            holder.tvLocationName.setTextColor(ctx.getResources().getColor(R.color.grey_disable));
        }

        holder.lyt_parent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps made before setOnItemClickListener is called are ignored.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, location, pos);
                        }
                    }
                });

        holder.ivDirection.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Create a Uri from an intent string. Use the result to create an Intent.
                        final Uri gmmIntentUri =
                                Uri.parse("google.navigation:q=" + location.getLatitude() + "," + location.getLongitude());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // NEW_TASK is set because the intent is started from the context obtained
                        // through Contextor, which may not be an activity, rather than from the
                        // row's activity.
                        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // With a package set, only that one app may resolve the intent.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        Context mcontext = Contextor.getInstance().getContext();
                        mcontext.startActivity(mapIntent);
                    }
                });
    }

    /**
     * Reads from filtered_items, so the position must come from the list currently shown.
     */
    public MasLocation getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MasLocation obj, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLocationName;
        public ImageView ivDirection;
        public TextView tvDistance;
        public ImageView ivPreviousSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvLocationName = v.findViewById(R.id.tvNearestLocationName);
            tvDistance = v.findViewById(R.id.tvDistance);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
            ivDirection = v.findViewById(R.id.ivDirections);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a case-insensitive substring test. For example, the query "off" keeps
            // "Head Office". An empty query keeps every item, because any string contains "".
            String filterString = charSequence.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Each query starts from the full original_items list, so widening a query brings back
            // items that an earlier, narrower query removed.
            final List<MasLocation> list = original_items;

            int count = list.size();
            final ArrayList<MasLocation> nlist = new ArrayList<MasLocation>(count);

            String filterableString;

            for (MasLocation item : list) {
                // Text passes through getBlankIfStringNullOrEmpty before lower-casing, so the raw,
                // possibly null, text is never lower-cased directly.
                filterableString =
                        Utils.getBlankIfStringNullOrEmpty(item.getLocationText()).toLowerCase();
                if (filterableString.contains(filterString)) {
                    nlist.add(item);
                }
            }

            results.values = nlist;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the UI thread, so
            // the shown list is swapped only here. original_items is left intact for later
            // queries.
            filtered_items = (ArrayList<MasLocation>) results.values;
            notifyDataSetChanged();
        }
    }
}
