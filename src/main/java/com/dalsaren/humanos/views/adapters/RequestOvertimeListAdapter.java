/*
 * Binds a list of overtime request items to card rows in a RecyclerView. Each card shows the
 * contact's name, the task detail, a status label, a start–end time text and a circular contact
 * photo loaded by Glide. The adapter reads straight from the list it holds, so after swapItems the
 * caller must notify the adapter before RecyclerView redraws. A tap on a card goes to the one
 * registered OnItemClickListener, if set, with the item and its position.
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
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class RequestOvertimeListAdapter extends RecyclerView.Adapter<RequestOvertimeListAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up on the
     * next bind.
     */
    private List<RequestOvertimeItem> original_items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public RequestOvertimeListAdapter(Context context, List<RequestOvertimeItem> reqOTItemList) {
        original_items = reqOTItemList;
        ctx = context;
    }

    /**
     * Replaces the backing list without calling any notify method, so the old rows stay on screen
     * until the caller notifies the adapter.
     */
    public void swapItems(List<RequestOvertimeItem> original_items){
        this.original_items = original_items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_request_overtime, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RequestOvertimeItem reqOvertimeItem = original_items.get(position);
        holder.tvName.setText(reqOvertimeItem.getExternalContactFullName());
        holder.tvTaskDetail.setText(reqOvertimeItem.getTaskDetail());
        // The numeric status is used as an ordinal into enumOtStatus, so a status of 2 picks the
        // third constant. A value outside the enum's range throws ArrayIndexOutOfBoundsException,
        // and a null status throws NullPointerException on longValue. The view the helper returns
        // is stored back in the holder.
        holder.tvStatus = Utils.setRequestOvertimeStatus(
                enumOtStatus.values()
                        [(int) reqOvertimeItem.getOtStatus().longValue()],
                holder.tvStatus);

        // Start and end are formatted with different pattern constants and then joined as start +
        // " - " + end.
        String dateStart = Utils.getDateString(reqOvertimeItem.getOtStart(), Constant.ShortDateMonthTimeNoYear);
        String dateEnd = Utils.getDateString(reqOvertimeItem.getOtEnd(), Constant.TimeFullHourFormat);
        holder.tvTime.setText(dateStart + " - " + dateEnd);

        String contactUrl = Constant.PhotoContactUrl
                + Utils.getBlankIfStringNullOrEmpty(reqOvertimeItem.getExternalContactPhotoFile());
        // unknown_avatar is both the placeholder while loading and the fallback on error, so a
        // card shows an avatar even when no photo loads. SIZE_ORIGINAL asks Glide to decode the
        // image at its own size rather than the target view's size.
        Glide.with(ctx)
                .load(contactUrl)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // The listener is read at click time, not at bind time, so one registered after binding
        // still gets clicks. The captured position is the bind-time index and can go stale if
        // items move without a rebind.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, reqOvertimeItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    /**
     * The id is just the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RequestOvertimeItem obj, int pos);
    }

    /**
     * The task detail is written into the view found by the tvLeaveReason id, and tvOtType is
     * found by the tvLeaveType id of card_request_overtime.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContact;
        public TextView tvName;
        public TextView tvDepartmentName;
        public TextView tvOtType;
        public TextView tvTaskDetail;
        public TextView tvTime;
        public TextView tvStatus;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivContact = v.findViewById(R.id.ivContact);
            tvName = v.findViewById(R.id.tvName);
            tvDepartmentName = v.findViewById(R.id.tvDepartmentName);
            tvOtType = v.findViewById(R.id.tvLeaveType);
            tvTaskDetail = v.findViewById(R.id.tvLeaveReason);
            tvTime = v.findViewById(R.id.tvTime);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }

}
