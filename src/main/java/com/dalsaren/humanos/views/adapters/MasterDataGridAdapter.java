/*
 * Shows master-data categories as cards, each with a name, an item count and an icon picked by
 * category type, and reports card taps to an optional listener. The list from the constructor or
 * from swapItems is read directly, and swapItems does not notify the RecyclerView, so the caller
 * must refresh it.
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
import com.dalsaren.humanos.models.MasterDataItem;

import java.util.List;

public class MasterDataGridAdapter extends RecyclerView.Adapter<MasterDataGridAdapter.ViewHolder> {
    /**
     * No default value here: the list stays null until the constructor sets it, so the argument
     * must be non-null for getItemCount to work.
     */
    private List<MasterDataItem> original_items;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, MasterDataItem obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public MasterDataGridAdapter(Context context, List<MasterDataItem> originalItems) {
        this.ctx = context;
        this.original_items = originalItems;
    }

    public void swapItems(List<MasterDataItem> items) {
        this.original_items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_master_data, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        final MasterDataItem masterDataItem = original_items.get(pos);

        holder.tvMasterDataName.setText(masterDataItem.getName());
        // The count is converted with String.valueOf because setText(int) would treat the number
        // as a string resource id.
        holder.tvItemCount.setText(String.valueOf(masterDataItem.getCount()));

        // Only Location and Project set an icon. Any other type leaves the drawable that the
        // layout or the recycled holder already had.
        switch (masterDataItem.getMasterDataType()) {
            case Location:
                holder.ivIcon.setImageResource(R.drawable.ic_master_location);
                break;
            case Project:
                holder.ivIcon.setImageResource(R.drawable.ic_master_project);
                break;
        }

        // The listener is rebuilt on each bind so it captures this binding's item and position.
        // Taps are dropped while no listener is set.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, masterDataItem, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMasterDataName;
        public TextView tvItemCount;
        public LinearLayout lyt_parent;
        public ImageView ivIcon;

        public ViewHolder(View v) {
            super(v);
            tvMasterDataName = v.findViewById(R.id.tvMasterDataName);
            tvItemCount = v.findViewById(R.id.tvItemCount);
            ivIcon = v.findViewById(R.id.image);
            // lyt_parent is typed LinearLayout, so the cardview_parent view in row_master_data
            // must be a LinearLayout or a subclass, or the assignment throws a ClassCastException.
            lyt_parent = v.findViewById(R.id.cardview_parent);
        }
    }
}
