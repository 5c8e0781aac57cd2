/*
 * Turns a list of request items into card_request_attendance rows of a RecyclerView:
 * onCreateViewHolder inflates a card and caches its views in a ViewHolder, and onBindViewHolder
 * fills those views for one position. Each bind looks the requester up in the local contact store
 * through DBUtils, then loads the photo with Glide. A tap on a row's parent layout goes to the
 * listener given to setOnItemClickListener, if any, along with the item and its position. The
 * adapter keeps the list reference it was built with, and getItemCount reads that list's size.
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
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.fragments.ApprovedUnusualClockCheckFragment;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.List;

/**
 * Rows of the clock-time requests an approver sees: the requester's name and photo, the request
 * type, the requested clock time, the note and the status.
 */
public class RequestAttendanceListAdapter extends RecyclerView.Adapter<RequestAttendanceListAdapter.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called; until then taps on rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<RequestAttendanceItem> items;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, RequestAttendanceItem obj, int position);
    }

    /**
     * Can be set or replaced at any time: each row's click handler reads this field when tapped,
     * so rows bound earlier still reach the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public RequestAttendanceListAdapter(Context context, List<RequestAttendanceItem> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivContact;
        public TextView tvName, tvRequestType, tvClockTime, tvNote, tvStatus;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivContact = v.findViewById(R.id.ivContact);
            tvName = v.findViewById(R.id.tvName);
            tvRequestType = v.findViewById(R.id.tvRequestType);
            tvClockTime = v.findViewById(R.id.tvClockTime);
            tvNote = v.findViewById(R.id.tvNote);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the card's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_request_attendance, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RequestAttendanceItem obj = items.get(position);

        // The requester comes from the contacts synced to this device; the row stays nameless
        // without one.
        Contact contact = DBUtils.getContact(obj.getUserId());
        holder.tvName.setText(contact != null ? contact.getFullNameByLocale() : "");
        // The stored request type is used as an ordinal: 0 picks the first declared constant of
        // enumRequestType, and any value outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException.
        holder.tvRequestType.setText(enumRequestType.values()[obj.getRequestType()].getName());
        holder.tvClockTime.setText(Utils.getDateString(obj.getClockTime(), Constant.FullDateTimeNoYearTH));
        holder.tvNote.setText(Utils.getBlankIfStringNullOrEmpty(obj.getNote()));
        // The stored status is read as an ordinal in the same way, and the fragment's static
        // helper sets the status view's text and look.
        ApprovedUnusualClockCheckFragment.setRequestStatus(enumRequestStatus.values()[obj.getRequestStatus()], holder.tvStatus);

        // Without a contact, or with a contact that has no photo file, only the base URL is
        // loaded, and unknown_avatar shows if that load fails.
        String photoUrl = Constant.PhotoContactUrl + (contact != null ? Utils.getBlankIfStringNullOrEmpty(contact.getPhotoFile()) : "");
        // CircleTransform instances are all equal, so circle-cropped results cached on disk are
        // shared across rows; dontAnimate shows the image without a fade.
        Glide.with(ctx)
                .load(photoUrl)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // The listener is set again on every bind because a recycled holder would otherwise report
        // the previous item and position.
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
        return items.size();
    }
}
