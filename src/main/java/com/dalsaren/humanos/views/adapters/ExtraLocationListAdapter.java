/*
 * Shows a searchable list of MasLocation rows, each with its text, a formatted distance, a type
 * label and icon chosen by comparing the location type with enumLocationType values, and a tinted
 * pin. The adapter keeps two list references: original_items is the source and filtered_items is
 * what RecyclerView sees, and both point at the same list until the filter runs. Searching goes
 * through getFilter: performFiltering builds a new list from original_items, and publishResults
 * swaps it into filtered_items and redraws. Taps on a row or its more button go to the listener
 * registered with setOnItemClickListener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExtraLocationListAdapter extends RecyclerView.Adapter<ExtraLocationListAdapter.ViewHolder> implements Filterable {
    private OnItemClickListener mOnItemClickListener;
    /**
     * The unfiltered source; only the filter reads it, and only the constructor and swapItems
     * replace it.
     */
    private List<MasLocation> original_items = new ArrayList<>();
    /**
     * Backs every position-based call (onBindViewHolder, getItem, getItemCount), so positions
     * always refer to the filtered view, not to the source.
     */
    private List<MasLocation> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private Context ctx;
    private MasLocation mLastSelectedLocation;

    /**
     * Both lists start as the same reference to items, so the full list is shown before any
     * filtering.
     */
    public ExtraLocationListAdapter(Context context, List<MasLocation> items, MasLocation lastSelectedLocation) {
        this.original_items = items;
        this.filtered_items = items;
        ctx = context;
        mLastSelectedLocation = lastSelectedLocation;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the source and resets the shown list to it, dropping any filtered result; it does
     * not notify RecyclerView, so the caller must call notifyDataSetChanged or run the filter
     * again for the change to appear.
     */
    public void swapItems(List<MasLocation> items) {
        this.original_items = items;
        this.filtered_items = items;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLocationName;
        public TextView tvLocationType;
        public TextView tvDistance;
        public ImageView ivLocation;
        public Button btnMore;

        public ImageView ivPin;

        public ViewHolder(View v) {
            super(v);
            btnMore = v.findViewById(R.id.btnMore);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvLocationType = v.findViewById(R.id.tvLocationType);
            tvLocationName = v.findViewById(R.id.tvLocationName);
            tvDistance = v.findViewById(R.id.tvDistance);
            ivLocation = v.findViewById(R.id.ivLocation);
            ivPin = v.findViewById(R.id.ivPin);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_extra, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes filtered_items, so it must be below the size of the most recently
        // published list.
        final MasLocation location = filtered_items.get(position);

        holder.tvLocationName.setText(Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
        holder.tvDistance.setText(Utils.getBeautyDistance(location.getDistance()));
        // A type code that matches none of the three enum values sets neither the label nor the
        // icon here.
        if (location.getLocationType() == enumLocationType.CLIENT.getValue()) {
            holder.tvLocationType.setText(R.string.location_client);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_client));
        } else if (location.getLocationType() == enumLocationType.OFFICE.getValue()) {
            holder.tvLocationType.setText(R.string.location_office);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_office));
        } else if (location.getLocationType() == enumLocationType.PRIVATE.getValue()) {
            holder.tvLocationType.setText(R.string.location_private);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_office));
        }

        holder.ivPin.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));

        // The more button and the whole row report the same location and bound position, so a
        // listener can tell them apart only by the View argument.
        holder.btnMore.setOnClickListener(onClickItemList(position, location));
        holder.lyt_parent.setOnClickListener(onClickItemList(position, location));
    }

    /**
     * The listener captures the position at bind time, but checks mOnItemClickListener at click
     * time, so a listener set after binding still receives clicks.
     */
    private View.OnClickListener onClickItemList(final int position, final MasLocation location) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, location, position);
                }
            }
        };
    }

    /**
     * Reads filtered_items, so the index matches the positions passed to onItemClick.
     */
    public MasLocation getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MasLocation obj, int pos);
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // constraint must not be null because toString is called on it; lowercasing both the
            // query and each location text makes the match case-insensitive, so "main" matches
            // "Main Office".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always filters the full source rather than the previous result, so both narrowing
            // and widening a query work; an empty query matches every item because every string
            // contains "".
            final List<MasLocation> list = original_items;

            int count = list.size();
            final ArrayList<MasLocation> nlist = new ArrayList<MasLocation>();

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = Utils.getBlankIfStringNullOrEmpty(list.get(i).getLocationText()).toLowerCase();
                if (filterableString.contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getLocationText()).contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            // Only values is filled; publishResults reads nothing else from results.
            results.values = nlist;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread, where swapping filtered_items and calling
            // notifyDataSetChanged redraws the list from the new result.
            filtered_items = (ArrayList<MasLocation>) results.values;
            notifyDataSetChanged();
        }

    }

}
