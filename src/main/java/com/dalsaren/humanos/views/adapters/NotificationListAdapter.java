/*
 * Lists notifications, each row showing the sender's name and photo from the local contact table,
 * a friendly push time, a message chosen by notification type, and read or unread styling. Rows
 * come from filtered_items, which the constructor and swapItems point at the same list object as
 * original_items. remove and add edit filtered_items in place and redraw the whole list. Taps
 * reach an optional OnItemClickListener with the notification and its position. Publishing a
 * filter result replaces filtered_items with a new list, which also separates it from
 * original_items.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> implements Filterable {
    private List<Notification> original_items = new ArrayList<>();
    private List<Notification> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();

    private final Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Notification obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public NotificationListAdapter(Context context, List<Notification> notifications) {
        this.original_items = notifications;
        this.filtered_items = notifications;
        this.ctx = context;
    }

    /**
     * Sets both lists to the same object and notifies nothing, so the caller must refresh the
     * view.
     */
    public void swapItems(List<Notification> notifications) {
        this.original_items = notifications;
        this.filtered_items = notifications;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notification notification = filtered_items.get(position);
        // The sender is loaded by id through the application's DAO session on every bind, which
        // runs on the UI thread. A null result means no contact row matches.
        Contact contact = ((MainApplication) Contextor
                .getInstance()
                .getContext()
                .getApplicationContext())
                .getDaoSession()
                .getContactDao().load(notification.getFromUserId());
        // Default name when no contact matches the sender id.
        String contactName = "-";
        if (contact != null)
            contactName = contact.getFNameByLocale();
        final int pos = position;
        holder.tvTitle.setText(contactName);
        holder.tvPushTime.setText(Utils.getBeautyDateTime(notification.getPushTime()));
        // The stored int is used as an ordinal into enumNotificationType. An index that is out of
        // range, negative included, is caught and leaves NA. For example, 99 with fewer constants
        // throws, is caught, and falls to the default branch.
        enumNotificationType nType = enumNotificationType.NA;
        try {
            nType = enumNotificationType.values()[notification.getNotificationType()];
        } catch (IndexOutOfBoundsException iex) {
        }
        switch (nType) {
            case NormalMessage:
            case UrgentMessage:
                // Message types show a localized label followed by the title rather than the body.
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(
                        ctx.getResources().getString(R.string.message) + ": " +
                                notification.getTitle()));
                break;
            case LeaveRequest:
            case LeaveApprove:
            case LeaveApprovedAlert:
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(
                        notification.getMessage()));
                break;
            case InnerMessage:
                // Turns each two-character sequence of a backslash followed by n into a real line
                // break, so a body stored with that escape renders on separate lines.
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(
                        notification.getMessage()).replace("\\n", "\n"));
                break;
            default:
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(
                        notification.getMessage()));
                break;
        }

        // The status int is also an ordinal but has no guard, so it must be a valid index into
        // enumNotificationStatus or this line throws.
        enumNotificationStatus status = enumNotificationStatus.values()[notification.getNotificationStatus()];
        // Each case sets colours, typefaces and the read icon, so a recycled row cannot keep the
        // other state's styling. A status matched by neither case leaves the previous styling in
        // place.
        switch (status) {
            case UnRead:
                holder.tvTitle.setTextColor(Contextor
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getColor(R.color.colorPrimaryDark));
                // Unread rows get a medium title face and a bold push time. Read rows reset both
                // to normal.
                holder.tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.tvMessage.setTextColor(Contextor
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getColor(R.color.colorPrimaryDark));

                // The read marker is hidden for unread notifications and shown for read ones.
                holder.ivReadStatus.setVisibility(View.GONE);
                holder.tvPushTime.setTypeface(null, Typeface.BOLD);
                break;
            case Read:
                holder.tvTitle.setTextColor(Contextor
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getColor(R.color.new_grey_light));
                holder.tvTitle.setTypeface(null, Typeface.NORMAL);
                holder.tvMessage.setTextColor(Contextor
                        .getInstance()
                        .getContext()
                        .getResources()
                        .getColor(R.color.new_grey_light));
                holder.ivReadStatus.setVisibility(View.VISIBLE);
                holder.tvPushTime.setTypeface(null, Typeface.NORMAL);
                break;
        }

        // Without a contact the empty string is passed to Glide, and the placeholder and error
        // drawables cover the avatar.
        String photoUrl = "";
        if (contact != null) {
            photoUrl = Constant.PhotoContactUrl +
                    Utils.getBlankIfStringNullOrEmpty(contact.getPhotoFile());
        }
        // The same Glide settings as the map avatar tiles: circle crop, full disk cache,
        // unknown_avatar while loading and on error, no animation, original size.
        Glide.with(ctx)
                .load(photoUrl)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, notification, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Indexes filtered_items, so the position must come from the list currently shown.
     */
    public Notification getItem(int position) {
        return filtered_items.get(position);
    }

    public void remove(final int position) {
        // Edits filtered_items in place. Until a filter result has been published it is the same
        // object as original_items and the caller's list, so the item leaves those too. The
        // position must be valid for the shown list.
        filtered_items.remove(position);
        notifyDataSetChanged();
    }

    public void add(int position, Notification item) {
        // Inserts into filtered_items with the same sharing as remove. Valid positions run from 0
        // to the current size inclusive.
        filtered_items.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Finds the six row views once per inflated row_notification view for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivReadStatus;
        public ImageView ivContact;
        public TextView tvTitle;
        public TextView tvMessage;
        public TextView tvPushTime;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivReadStatus = v.findViewById(R.id.ivReadStatus);
            ivContact = v.findViewById(R.id.ivContact);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvMessage = v.findViewById(R.id.tvMessage);
            tvPushTime = v.findViewById(R.id.tvPushTime);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            charSequence.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // No filtering criteria: the result is always empty
            final ArrayList<Notification> nlist = new ArrayList<Notification>();

            results.values = nlist;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering and replaces the shown list with the
            // new one, so later remove and add calls no longer touch original_items.
            filtered_items = (ArrayList<Notification>) results.values;
            notifyDataSetChanged();
        }
    }
}
