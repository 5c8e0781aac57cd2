/*
 * Shows a job's JobSign entries as cards, each with the signature image, its client creation time,
 * an optional rating and delete and re-upload buttons. onBindViewHolder derives each card's state
 * from the signature's local change type, guid and upload flag. bindSign loads the image with
 * Glide, fitted and not cropped: it comes from the cache directory when the file exists there and
 * from the attachment URL otherwise. Button taps go to the two listeners the caller sets; the
 * adapter itself neither deletes nor uploads anything.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.databases.JobSign;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer signatures of a job, as cards with the signature image, its time, the rating given
 * with it (if any) and its buttons. A signature marked for deletion stays listed, dimmed and
 * without buttons, until the job is saved.
 */
public class JobSignListAdapter extends RecyclerView.Adapter<JobSignListAdapter.ViewHolder> {
    private Context ctx;
    /**
     * Shared with the caller by reference. It must not be null, because getItemCount calls size on
     * it.
     */
    private List<JobSign> original_items = new ArrayList<>();
    private OnButtonDeleteClickListener mOnButtonDeleteClickListener;
    /**
     * May stay null; re-upload taps are then ignored.
     */
    private OnButtonReUploadClickListener mOnButtonReUploadClickListener;

    public JobSignListAdapter(Context context, List<JobSign> items) {
        ctx = context;
        original_items = items;
    }

    /**
     * Receives the tapped button, that card's signature and its bind-time position.
     */
    public interface OnButtonDeleteClickListener {
        void onButtonDeleteClicked(View view, JobSign item, int position);
    }

    /**
     * Receives the tapped button, the signature and its position. The button appears only for
     * stored, not-deleted signatures whose flag is "Y".
     */
    public interface OnButtonReUploadClickListener {
        void onButtonReUploadClicked(View view, JobSign item, int position);
    }

    public void setOnButtonDeleteClickListener(OnButtonDeleteClickListener listener) {
        mOnButtonDeleteClickListener = listener;
    }

    public void setOnButtonReUploadClickListener(OnButtonReUploadClickListener listener) {
        mOnButtonReUploadClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivSign;
        public TextView tvDateTime;
        public RatingBar rbRating;
        public Button btnDelete;
        public Button btnReUpload;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivSign = v.findViewById(R.id.ivSign);
            tvDateTime = v.findViewById(R.id.tvDateTime);
            // The rating bar is hidden for signatures saved without a rating.
            rbRating = v.findViewById(R.id.rbRating);
            btnDelete = v.findViewById(R.id.btnDelete);
            btnReUpload = v.findViewById(R.id.btnReUpload);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card comes from card_job_sign, which supplies the ids ViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job_sign, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listeners report this card's signature.
        final JobSign sign = original_items.get(position);

        // Shows "-" when there is no client creation time, replacing any text left from a recycled
        // card.
        holder.tvDateTime.setText(sign.getClientCreateTime() != null
                ? Utils.getDateString(sign.getClientCreateTime(), Constant.FullDateAndTime) : "-");
        // Called on every bind, so a recycled card never keeps another signature's image.
        bindSign(sign.getFileName(), holder.ivSign);
        // The rating is optional: it is asked for only when the job settings show it.
        if (sign.getRating() != null) {
            // Visibility is set in both branches. A card that showed a rating and is reused for an
            // unrated signature must hide the bar again.
            holder.rbRating.setRating(sign.getRating());
            holder.rbRating.setVisibility(View.VISIBLE);
        } else {
            holder.rbRating.setVisibility(View.GONE);
        }

        // True only when the change type equals DELETE's value. Added or edited signatures count
        // as not deleted.
        boolean isMarkedDeleted = sign.getLocalChangedType() == enumLocalChangedType.DELETE.getValue();
        // A stored signature whose file has not reached the server yet ("Y") offers a re-upload.
        // Once pressed the flag reads "retry_upload" and the button goes away until the next save.
        boolean isUploadPending = !Utils.isStringNullOrEmpty(sign.getJobSignGuid())
                && "Y".equals(sign.getFileNeedUpload());

        // Deleted cards are drawn at 40% opacity and live ones at full. Both values are set
        // because holders are recycled.
        holder.lyt_parent.setAlpha(isMarkedDeleted ? 0.4f : 1.0f);
        holder.btnDelete.setVisibility(isMarkedDeleted ? View.GONE : View.VISIBLE);
        // Example: a guid with flag "Y", not deleted, shows delete and re-upload. Marked deleted,
        // it shows no buttons. Without a guid it shows only delete, whatever the flag.
        holder.btnReUpload.setVisibility(!isMarkedDeleted && isUploadPending ? View.VISIBLE : View.GONE);

        // Set again on each bind so a recycled card reports its current signature and position.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonDeleteClickListener != null)
                    mOnButtonDeleteClickListener.onButtonDeleteClicked(view, sign, position);
            }
        });
        holder.btnReUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (mOnButtonReUploadClickListener != null)
                    mOnButtonReUploadClickListener.onButtonReUploadClicked(view, sign, position);
            }
        });
    }

    /**
     * A signature drawn on this device is still in the cache directory under its file name; any
     * other is loaded from the server's attachment folder. Signatures are fitted, not cropped.
     */
    private void bindSign(String fileName, ImageView imageView) {
        // A null or empty file name has nothing to load, so the card shows the placeholder
        // instead.
        if (Utils.isStringNullOrEmpty(fileName)) {
            // Cancels any load still pending on this recycled view, so an earlier signature cannot
            // appear after the placeholder is set.
            Glide.with(ctx).clear(imageView);
            imageView.setImageResource(R.drawable.ic_image_placeholder);
            return;
        }
        // Uses the cache directory of the context held by Contextor, not the adapter's ctx.
        File cacheFile = new File(Contextor.getInstance().getContext().getCacheDir(), fileName);
        // The file's presence is checked on each bind. Once a local file is gone, the server copy
        // is loaded instead.
        if (cacheFile.exists()) {
            Glide.with(ctx).load(cacheFile.getAbsoluteFile())
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .into(imageView);
        } else {
            // Builds the URL as Constant.AttachFileUrl followed directly by the file name.
            // DiskCacheStrategy.ALL keeps downloads on disk for later binds, and the error
            // drawable shows the placeholder when loading fails.
            Glide.with(ctx).load(Constant.AttachFileUrl + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // One card per signature, including those marked for deletion.
        return original_items.size();
    }
}
