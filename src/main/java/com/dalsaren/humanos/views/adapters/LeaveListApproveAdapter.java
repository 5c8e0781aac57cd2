/*
 * Shows leave requests as approval cards in a RecyclerView. Each bind looks up the leave type
 * through DBUtils and the requester contact by user id, then fills in the name, reason, type,
 * status and time text and loads the requester photo with Glide. The display type given to the
 * constructor picks calendar or list wording for the time. Taps on a card go to the listener set
 * with setOnItemClickListener, along with the bound item and its position.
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
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class LeaveListApproveAdapter extends RecyclerView.Adapter<LeaveListApproveAdapter.ViewHolder> {
    /**
     * Display modes passed to the constructor; onBindViewHolder compares mDisplayType against
     * these two values to choose which Utils builder makes the time text.
     */
    public static int DISPLAY_CALENDAR = 1;
    public static int DISPLAY_NON_CALENDAR = 2;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the caller's list by reference; getItemCount and onBindViewHolder read it directly, so
     * edits to that list show only after the adapter is notified.
     */
    private List<LeaveModel> original_items = new ArrayList<>();
    private int mDisplayType;
    private Context ctx;


    public interface OnItemClickListener {
        void onItemClick(View view, LeaveModel obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LeaveListApproveAdapter(Context context, List<LeaveModel> items, int DisplayType) {
        this.ctx = context;
        this.original_items = items;
        this.mDisplayType = DisplayType;
    }
    /**
     * Replaces the list reference only and sends no change notification, so the RecyclerView keeps
     * showing the old rows until the caller notifies the adapter.
     */
    public void swapItems(List<LeaveModel> items) {
        this.original_items = items;

    }

    /**
     * Looks up the card's child views once per inflated layout, so later binds reuse them and do
     * not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivContact;
        public TextView tvName;
        public TextView tvLeaveReason;
        public TextView tvLeaveType;
        public TextView tvTime;
        public TextView tvStatus;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivContact = v.findViewById(R.id.ivContact);
            tvName = v.findViewById(R.id.tvName);
            tvLeaveReason = v.findViewById(R.id.tvLeaveReason);
            tvLeaveType = v.findViewById(R.id.tvLeaveType);
            tvTime = v.findViewById(R.id.tvTime);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }

    @Override
    public LeaveListApproveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_approve, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final LeaveListApproveAdapter.ViewHolder holder, final int position) {

        final LeaveModel obj = original_items.get(position);
        MasLeaveType leaveType = DBUtils.getLeaveTypeByLeaveModel(obj);
        // The requester is loaded from the application's DAO session by user id. If no contact
        // exists, the name is blank and the photo falls back to the default avatar.
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load(obj.getUserId());
        String contactNameString = "";
        String contactPhotoFile = null;
        if (contact != null) {
            contactNameString = contact.getFullNameByLocale();
            contactPhotoFile = contact.getPhotoFile();
        }

        // The status int is used as an ordinal index into enumLeaveStatus.values(), so it must be
        // between 0 and the number of constants minus one. Utils.setLeaveStatus returns a
        // TextView, which is stored back into the holder.
        holder.tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[obj.getLeaveStatus()], holder.tvStatus);

        holder.tvName.setText(contactNameString);
        holder.tvLeaveReason.setText(Utils.getBlankIfStringNullOrEmpty(obj.getReason()));
        // The leave type text is blank when no type is found.
        if (leaveType != null)
            holder.tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(leaveType.getLeaveName()));
        else
            holder.tvLeaveType.setText("");
        // A display type other than the two constants leaves tvTime untouched, so a recycled card
        // would keep the time text of the row it showed before.
        if (mDisplayType == DISPLAY_CALENDAR) {
            String strDisplay = Utils.buildLeaveTimeTextForCalendar(obj);
            holder.tvTime.setText(strDisplay);
        } else if (mDisplayType == DISPLAY_NON_CALENDAR) {
            String strDisplay = Utils.buildLeaveTimeTextForLeaveList(obj);
            holder.tvTime.setText(strDisplay);
        }

        // With no contact or no photo file, nothing is appended to Constant.PhotoContactUrl. Glide
        // shows unknown_avatar while loading and on error. DiskCacheStrategy.ALL caches both the
        // source and the transformed image, and SIZE_ORIGINAL requests the image at full size.
        String contactURL = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contactPhotoFile);
        Glide.with(ctx)
                .load(contactURL)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);
        // A new listener is attached on every bind so the captured obj and position match the data
        // now shown; position is the index at bind time.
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

        return original_items.size();
    }

    /**
     * Ids equal adapter positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

}
