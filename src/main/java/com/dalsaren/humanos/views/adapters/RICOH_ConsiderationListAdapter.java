/*
 * Lists approval tasks as RecyclerView rows showing the employee code with a locale-dependent full
 * name, the action time, a circular contact photo and a coloured status badge. The task's integer
 * status is turned into an enumTaskStatus by ordinal, both when binding and in setStatus. Only
 * tasks in the Action state get a click handler during binding, which passes the task and position
 * to an optional listener.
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
import com.dalsaren.humanos.constants.enumApprovalType;
import com.dalsaren.humanos.constants.enumTaskStatus;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ApprovalTaskItem;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.List;

public class RICOH_ConsiderationListAdapter extends RecyclerView.Adapter<RICOH_ConsiderationListAdapter.ViewHolder> {
    private enumApprovalType mApprovalType = enumApprovalType.NA;
    private Context ctx;
    /**
     * Read directly by binding and getItemCount; swapItem replaces it without notifying the
     * RecyclerView.
     */
    private List<ApprovalTaskItem> mListApprovalTask;
    private OnItemClickListener mOnItemClickListener;
    private boolean mUseAction = false;

    public RICOH_ConsiderationListAdapter(Context ctx, List<ApprovalTaskItem> listApprovalTask, boolean useAction, enumApprovalType approvalType) {
        this.ctx = ctx;
        this.mListApprovalTask = listApprovalTask;
        this.mUseAction = useAction;
        this.mApprovalType = approvalType;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivPerson;
        public ImageView imvChanged;
        public TextView tvFullName;
        public TextView tvStatus;
        public TextView tvApproveTime;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivPerson = v.findViewById(R.id.ivPerson);
            imvChanged = v.findViewById(R.id.imvChanged);
            tvFullName = v.findViewById(R.id.tvFullName);
            tvStatus = v.findViewById(R.id.tvStatus);
            tvApproveTime = v.findViewById(R.id.tvApproveTime);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_consideration, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RICOH_ConsiderationListAdapter.ViewHolder holder, int position) {
        final ApprovalTaskItem mAppTask = mListApprovalTask.get(position);

        // The integer indexes enumTaskStatus.values() in declaration order, so 0 maps to the first
        // constant; a value outside that range throws ArrayIndexOutOfBoundsException.
        enumTaskStatus taskStatus = enumTaskStatus.values()[mAppTask.getTaskStatus()];

        // The Thai name is used when the current locale is Thai, and the English name otherwise.
        String tFullName = Utils.getBlankIfStringNullOrEmpty(Utils.isThaiCurrentLocale() ? mAppTask.getFullNameT() : mAppTask.getFullNameE());
        // The " : " separator appears only with an employee code: "E001" with name "A B" gives
        // "E001 : A B", while a missing code gives just "A B".
        String tempFullname = String.format("%s%s%s", Utils.getBlankIfStringNullOrEmpty(mAppTask.getEmployeeCode()),
                Utils.isStringNullOrEmpty(mAppTask.getEmployeeCode()) ? "" : " : ", tFullName);
        holder.tvFullName.setText(tempFullname);
        holder.tvApproveTime.setText(Utils.getDateString(mAppTask.getActionTime(), Constant.FullDateTimeFormatDMY3));
        setStatus(holder.tvStatus, mAppTask);


        // The photo URL is a constant prefix plus the task's photo file name; failures and loading
        // both show the unknown avatar.
        final String photo_url = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(mAppTask.getPhotoFile());
        Glide.with(ctx).load(photo_url)
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivPerson);

        // The change marker is hidden on every row, whatever its status.
        holder.imvChanged.setVisibility(View.GONE);

        // Only pending (Action) tasks are made tappable; rows in other states get no new handler
        // during this bind.
        if (taskStatus == enumTaskStatus.Action) {
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mAppTask, position);
                    }
                }
            });
        }
    }

    /**
     * Action shows the wait badge in orange. A Complete task whose flow has finished shows
     * approved or rejected according to its description, and one whose flow is still open shows
     * the checked badge. String resources come from ctx, while colours are resolved through the
     * Contextor instance's context.
     */
    private void setStatus(TextView tvStatus, ApprovalTaskItem mApprovalTask) {
        enumTaskStatus taskStatus = enumTaskStatus.values()[mApprovalTask.getTaskStatus()];
        switch (taskStatus) {
            case Action:
                tvStatus.setText(ctx.getString(R.string.wait));
                tvStatus.setBackgroundResource(R.drawable.round_orange_opacity);
                tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Complete:
                if (mApprovalTask.getIsFinishedFlow()) {
                    // The description is matched exactly and case-sensitively against "Approve"
                    // and "Reject".
                    if (mApprovalTask.getDescription().equals("Approve")) {
                        tvStatus.setText(ctx.getString(R.string.approved));
                        tvStatus.setBackgroundResource(R.drawable.round_green_opacity);
                        tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                    } else if (mApprovalTask.getDescription().equals("Reject")) {
                        tvStatus.setText(ctx.getString(R.string.rejected));
                        tvStatus.setBackgroundResource(R.drawable.round_red_opacity);
                        tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                    } else {
                        // Only the text is set here, so the badge keeps the background and colour
                        // it had from its previous binding.
                        tvStatus.setText("-");
                    }
                } else {
                    tvStatus.setText(ctx.getString(R.string.checked));
                    tvStatus.setBackgroundResource(R.drawable.bg_status_check);
                    tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.check_text));
                }
                break;
            // Any other status leaves the badge text, background and colour as last bound.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mListApprovalTask.size();
    }

    /**
     * The list reference is replaced without a notify call, so the caller has to trigger a refresh
     * for rows to update.
     */
    public void swapItem(List<ApprovalTaskItem> newItems) {
        this.mListApprovalTask = newItems;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ApprovalTaskItem obj, int pos);
    }
    /**
     * Optional; the click handler null-checks it, so taps on pending rows are ignored until it is
     * set.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
