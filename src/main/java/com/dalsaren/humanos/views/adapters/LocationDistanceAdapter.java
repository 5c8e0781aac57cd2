/*
 * Lists location names as tappable rows, reusing the leave-type row layout. Binding and getItem
 * read filtered_items, which refers to the same list as original_items because the constructor and
 * swapItems always set both together. Each row's tap listener comes from onClickItemList and
 * reports the location and its position. clear empties the list and tells the RecyclerView that
 * the range was removed.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.item.MasAutoLocationModel;

import java.util.ArrayList;
import java.util.List;

public class LocationDistanceAdapter extends RecyclerView.Adapter<LocationDistanceAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<MasAutoLocationModel> original_items = new ArrayList<>();
    private List<MasAutoLocationModel> filtered_items = new ArrayList<>();
    private Context ctx;

    private MasAutoLocationModel mLastSelectedLocation;

    public interface OnItemClickListener {
        void onItemClick(View view, MasAutoLocationModel obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LocationDistanceAdapter(Context context, List<MasAutoLocationModel> items, MasAutoLocationModel lastSelectedLocation) {
        this.original_items = items;
        this.filtered_items = items;
        ctx = context;
        mLastSelectedLocation = lastSelectedLocation;

    }

    /**
     * Both fields take the new list and no notification is sent, so the caller must notify the
     * adapter.
     */
    public void swapItems(List<MasAutoLocationModel> items) {
        this.original_items = items;
        this.filtered_items = items;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvName;
        public ImageView ivLastSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tvName = v.findViewById(R.id.tvLeaveName);
            ivLastSelected = v.findViewById(R.id.ivPreviousSelected);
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
    public void onBindViewHolder(final LocationDistanceAdapter.ViewHolder holder, final int position) {
        final MasAutoLocationModel obj = filtered_items.get(position);
        holder.tvName.setText(Utils.getBlankIfStringNullOrEmpty(obj.getLocationText()));
        // The previously-selected icon is hidden on every row, whatever location was passed to the
        // constructor.
        holder.ivLastSelected.setVisibility(View.GONE);
        holder.lyt_parent.setOnClickListener(onClickItemList(position, obj));
    }

    /**
     * Builds a listener that captures the bind-time position and location. mOnItemClickListener is
     * read only when the row is tapped, so a listener set after binding still gets the tap.
     */
    private View.OnClickListener onClickItemList(final int position, final MasAutoLocationModel location) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, location, position);
                }
            }
        };

    }

    @Override
    public int getItemCount() {

        return filtered_items.size();
    }

    public MasAutoLocationModel getItem(int position) {
        return filtered_items.get(position);
    }

    /**
     * filtered_items and original_items share one list object, which is also the caller's, so
     * clearing empties all of them. Removing index 0 size times empties the list.
     * notifyItemRangeRemoved(0, size) then tells the RecyclerView exactly which rows went away,
     * and an already empty list sends no notification.
     */
    public void clear() {
        int size = filtered_items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                filtered_items.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }


}
