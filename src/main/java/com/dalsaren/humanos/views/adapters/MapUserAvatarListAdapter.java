/*
 * Shows the people from a map report as avatar tiles with first names, and forwards taps to an
 * optional listener. Each photo is loaded by Glide as a circle. swapItems only replaces the
 * backing list, so the caller decides when the RecyclerView refreshes.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.MapReportItemDao;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MapUserAvatarListAdapter extends RecyclerView.Adapter<MapUserAvatarListAdapter.ViewHolder> {
    private List<MapReportItemDao> original_items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private Calendar today = Utils.getToday();

    public MapUserAvatarListAdapter(Context context,
                                    List<MapReportItemDao> originalItems) {
        this.ctx = context;
        this.original_items = originalItems;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MapReportItemDao obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Swaps only the reference and notifies nothing. getItemCount reports the new size at once,
     * but rows already on screen keep their old content until the caller triggers a notify.
     */
    public void swapItems(List<MapReportItemDao> items) {
        this.original_items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_map_avatar, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        final MapReportItemDao itemDao = original_items.get(pos);
        holder.tvName.setText(Utils.getBlankIfStringNullOrEmpty(itemDao.getFName()));
        bindPhoto(holder, itemDao);

        // A new listener is built on each bind, so a tap reports the item and position of the
        // current binding and not those of whatever the recycled holder showed earlier.
        holder.lyt_parent.setOnClickListener(onClickItemList(pos, itemDao));
    }

    /**
     * Position and item are captured as finals for the anonymous listener. A tap does nothing
     * while no listener is set.
     */
    private View.OnClickListener onClickItemList(final int position, final MapReportItemDao itemDao) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, itemDao, position);
                }
            }
        };
    }

    private void bindPhoto(MapUserAvatarListAdapter.ViewHolder holder, MapReportItemDao userContact) {
        // The URL is the contact-photo base from Constant plus the file name. The name passes
        // through getBlankIfStringNullOrEmpty instead of being concatenated raw.
        String url = Constant.PhotoContactUrl +
                Utils.getBlankIfStringNullOrEmpty(userContact.getPhotoFile());
        // Glide crops the image to a circle and caches both source and result on disk. It shows
        // unknown_avatar while loading and on error, skips the fade-in, and requests the original
        // image size rather than the view's size.
        Glide.with(ctx)
                .load(url)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(holder.ivAvatar);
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
     * Holds the avatar, name and tappable container found once per inflated grid_map_avatar view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvName;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            ivAvatar = v.findViewById(R.id.ivAvatar);
            tvName = v.findViewById(R.id.tvName);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }
}
