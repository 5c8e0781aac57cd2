/*
 * Binds a list of attachment items to numbered cards, each with a preview image, a size caption
 * and an optional delete button. A name that contains "pdf" gets a fixed PDF icon. Any other name
 * is read from the app's cache directory when the file is there, and otherwise loaded from a URL
 * built from a prefix and the name. addItem and removeItem change the list and rebind every row,
 * so the "#n" labels and the positions given to the preview and delete callbacks follow the new
 * order.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.AttachFileItem;

import java.io.File;
import java.util.ArrayList;

public class AttachFileListAdapter extends RecyclerView.Adapter<AttachFileListAdapter.ViewHolder> {

    private Context ctx;
    private ArrayList<AttachFileItem> original_items;

    private OnItemClickListener mOnItemClickListener;
    private boolean mIsAllowDelete;
    private String mPreviewUrl;

    /**
     * A null item list becomes an empty list and a null URL prefix falls back to
     * Constant.AttachFileUrl, so later binds never meet either null.
     */
    public AttachFileListAdapter(Context context, ArrayList<AttachFileItem> items, boolean isAllowDelete, String urlPrefix) {
        ctx = context;

        if(items == null) items = new ArrayList<>();
        if(urlPrefix == null)
            mPreviewUrl = Constant.AttachFileUrl;
        else
            mPreviewUrl = urlPrefix;
        // The caller's list itself is kept, so addItem and removeItem change the list the caller
        // holds.
        original_items = items;
        mIsAllowDelete = isAllowDelete;
    }

    public interface OnItemClickListener {
        void onPreviewClick(View view, AttachFileItem obj, int position);
        void onDeleteClick(View view, AttachFileItem obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    // Replaces the data set without notifying the adapter
    public void swapItems(ArrayList<AttachFileItem> items) {
        original_items = items;
    }

    /**
     * Returns the current item list.
     */
    public ArrayList<AttachFileItem> getItemList() {
        // Returns the list the adapter holds rather than a copy, so changes to it show up in the
        // adapter.
        return original_items;
    }

    /**
     * Add new item.
     *
     * @param newItem
     *            The item to add.
     */
    public void addItem(  final AttachFileItem newItem) {
        original_items.add(newItem);
        // A full refresh rebinds every row, which also renumbers the "#n" labels.
        notifyDataSetChanged();
    }
    /**
     * Remove an item.
     *
     * @param position
     *            The item position.
     */
    public void removeItem(final int position) {
        // List.remove(int) throws for a position outside the list; after removal every later item
        // shifts down one and the full refresh renumbers them.
        original_items.remove(position);
        notifyDataSetChanged();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lyt_parent;
        public ImageView ivIcon;
        public TextView tvFileName;
        public TextView tvDateTime;
        public Button btnDelete;
        /**
         * Only imvHolder gets a click handler in onBindViewHolder; progressBarHolder is looked up
         * but not used in the shown code.
         */
        public FrameLayout progressBarHolder, imvHolder;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivIcon = v.findViewById(R.id.ivIcon);
            tvFileName = v.findViewById(R.id.tvFileName);
            tvDateTime = v.findViewById(R.id.tvDateTime);
            btnDelete = v.findViewById(R.id.btnDelete);

            progressBarHolder = v.findViewById(R.id.progressBarHolder);
            imvHolder = v.findViewById(R.id.imvHolder);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AttachFileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_attach_file, parent, false);
        AttachFileListAdapter.ViewHolder vh = new AttachFileListAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AttachFileListAdapter.ViewHolder holder, final int position) {
        final AttachFileItem attachFileItem = original_items.get(position);
        // Labels are 1-based, so position 0 shows "#1".
        String s = "#" + String.valueOf(position + 1);
        holder.tvFileName.setText(s);
        bindAttnFile(attachFileItem.getFileName(), holder.ivIcon, holder.tvDateTime);

        // The button is only hidden, never shown again; this is enough only because mIsAllowDelete
        // is fixed for the adapter's lifetime.
        if(!mIsAllowDelete) holder.btnDelete.setVisibility(View.GONE);
        holder.imvHolder.setOnClickListener(onPreviewClicked(position, attachFileItem));
        holder.btnDelete.setOnClickListener(onDeleteClicked(position, attachFileItem));
    }

    /**
     * Wraps the preview callback with the position and item captured at bind time; a null listener
     * makes the tap do nothing.
     */
    private View.OnClickListener onPreviewClicked(final int position, final AttachFileItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onPreviewClick(view, item, position);
            }
            }
        };
    }

    /**
     * Same as onPreviewClicked but calls onDeleteClick, which lets the caller decide whether to
     * call removeItem.
     */
    private View.OnClickListener onDeleteClicked(final int position, final AttachFileItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteClick(view, item, position);
                }
            }
        };
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids move with list order.
        return position;
    }

    /**
     * Chooses how to show one attachment from its name and writes a caption into the given
     * TextView, which is cleared first so a recycled row never keeps an old caption.
     */
    private void bindAttnFile(String attName, ImageView imageView, TextView fileName) {
        fileName.setText("");

        if (!Utils.isStringNullOrEmpty(attName)) {
            File temp_cache_dir = Contextor.getInstance().getContext().getCacheDir();

            File lFile = new File(temp_cache_dir, attName);

            // The check looks for "pdf" anywhere in the name, not only in the extension; the size
            // comes from File.length(), which is 0 when the cached file is missing.
            if (attName.contains("pdf"))
            {
                fileName.setText(Formatter.formatShortFileSize(ctx, lFile.length()));
                // Clearing the Glide request first stops an earlier load for this recycled view
                // from later replacing the placeholder.
                Glide.with(ctx).clear(imageView);
                imageView.setImageDrawable(ctx.getDrawable(R.drawable.ic_pdf_placeholder));
            }else if (lFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image dimensions without decoding pixels,
                // giving a caption such as "1920 x 1080px ~ 240 kB".
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(lFile.getAbsolutePath(), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                fileName.setText(imageWidth + " x " + imageHeight + "px ~ " + Formatter.formatShortFileSize(ctx, lFile.length()));

                Glide.with(ctx).load(lFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .centerCrop()
                        .into(imageView);
            }else
            {
                // Files not in the cache load from the preview prefix plus the name, with no disk
                // caching, so each bind fetches the image again.
                String url = mPreviewUrl + attName;
                Glide.with(ctx).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(ctx.getDrawable(R.drawable.ic_image_placeholder))
                        .into(imageView);
            }
        }else
        {
            // An empty or null name shows the generic image placeholder with no caption.
            Glide.with(ctx).clear(imageView);
            imageView.setImageDrawable(ctx.getDrawable(R.drawable.ic_image_placeholder));
        }
    }
}
