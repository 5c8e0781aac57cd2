/*
 * Binds a list of Task records to job cards showing project name and icon, job detail, the day's
 * start and end times, and a coloured status label. Each bind looks up the task's project through
 * the application's DAO session and asks DBUtils for the job the task created on the adapter's
 * stored day. Taps on a card go to the listener set through setOnItemClickListener, with the task
 * and the position it had when bound.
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
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssignedJobListAdapter extends RecyclerView.Adapter<AssignedJobListAdapter.ViewHolder> {

    private Context ctx;
    private List<Task> original_items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Evaluated once when the adapter is created and reused for every bind as the day passed to
     * DBUtils.getJobCreatedByTask.
     */
    private Calendar today = Utils.getToday();

    public AssignedJobListAdapter(Context context, List<Task> items) {
        ctx = context;
        original_items = items;
    }

    /**
     * Callback for a tap on a card; pos is the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Task obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Replaces the data set without notifying the adapter
    public void swapItems(List<Task> items) {
        original_items = items;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View viewStatusColorBar;
        public ImageView ivProjectIcon;
        public TextView tvJobDetail;
        public TextView tvProjectName;
        public TextView tvTime;
        public TextView tvStatusValue;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            viewStatusColorBar = v.findViewById(R.id.viewStatusColorBar);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivProjectIcon = v.findViewById(R.id.ivProjectIcon);
            tvJobDetail = v.findViewById(R.id.tvJobDetail);
            tvProjectName = v.findViewById(R.id.tvProjectName);
            tvTime = v.findViewById(R.id.tvTime);
            tvStatusValue = v.findViewById(R.id.tvStatus);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AssignedJobListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job, parent, false);
        AssignedJobListAdapter.ViewHolder vh = new AssignedJobListAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AssignedJobListAdapter.ViewHolder holder, final int position) {
        // The position must be below getItemCount(); List.get throws otherwise.
        final Task task = original_items.get(position);

        if(task.getProjectId() != null){
            // Loads the project by id through the MainApplication's DAO session on each bind, so
            // the row shows the project's current stored name and icon.
            MasProject project = ((MainApplication) ctx.getApplicationContext()).getDaoSession().getMasProjectDao().load(task.getProjectId());
            holder.tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(project.getProjectName()));

            bindPhoto(holder, project);
        }else{
            // Rows with no project id get the no_project text and the unnamed-project drawable, so
            // a recycled view never keeps an earlier row's project.
            holder.tvProjectName.setText(Contextor.getInstance().getContext().getString(R.string.no_project));
            Glide.with(ctx).load(R.drawable.ic_unnamed_project).into(holder.ivProjectIcon);
        }

        if(Utils.isStringNullOrEmpty(task.getJobDetail())){
            holder.tvJobDetail.setText(Contextor.getInstance().getContext().getString(R.string.no_job_detail));
        }else {
            holder.tvJobDetail.setText(Utils.getBlankIfStringNullOrEmpty(task.getJobDetail()));
        }

        Date startTime =null;
        Date endTime = null;

        // Only the job created by this task for the stored day is used; with no such job both
        // times stay null.
        Job job = DBUtils.getJobCreatedByTask(task.getTaskId(), today);
        if(job != null){
            startTime = job.getStartTime() != null ? job.getStartTime() : null;
            endTime = job.getEndTime() != null ? job.getEndTime() : null;
        }

        // Builds the time text from the two optional times: start and end give "<start> - <end>",
        // only start gives "<start>", only end gives "- - <end>", and neither gives "-".
        String s = "";
        if(startTime != null)
            s = Utils.getDateString(startTime, Constant.TimeFullHourFormat);
        else
            s = "-";

        if(endTime != null)
            s += " - " + Utils.getDateString(endTime, Constant.TimeFullHourFormat);

        if(s.length()>0) {

        }else {
            s = Contextor.getInstance().getContext().getString(R.string.no_time);
        }
        holder.tvTime.setText(s);


        // The stored job status is used as an index into enumJobStatus.values(), so it must be a
        // valid ordinal; for example 0 picks the first constant.
        holder.tvStatusValue.setText(enumJobStatus.values()[task.getJobStatus()].getName());

        // Picks the rounded background drawable for the four listed statuses; any other status
        // leaves whatever background the view already had.
        switch (enumJobStatus.values()[task.getJobStatus()])
        {
            case New:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_new);
                break;
            case InProgress:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_in_progress);
                break;
            case Success:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_success);
                break;
            case Terminated:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_terminated);
                break;
        }

        // The listener is replaced on every bind, so a recycled view reports its new task and
        // position; a null listener makes the tap do nothing.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, task, position);
                }
            }
        });
    }

    /**
     * Loads a project's icon into the holder's image view, or the unnamed-project drawable when
     * the project has no icon file name.
     */
    private void bindPhoto(final ViewHolder holder, final MasProject project) {

        // With no icon file name, the placeholder drawable is shown instead.
        if (!Utils.isStringNullOrEmpty(project.getIconFileName())) {
            // The icon URL is Constant.ProjectIconUrl followed by the file name, e.g. prefix plus
            // "a.png".
            String url = Constant.ProjectIconUrl + Utils.getBlankIfStringNullOrEmpty(project.getIconFileName());
            // Crops the icon to a circle, caches it on disk, and shows the placeholder while
            // loading and the same drawable if loading fails.
            Glide.with(ctx)
                    .load(url)
                    .transform(new CircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .placeholder(R.drawable.ic_unnamed_project)
                    .dontAnimate()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(R.drawable.ic_unnamed_project)
                    .into(holder.ivProjectIcon);

        } else {
            Glide.with(ctx).load(R.drawable.ic_unnamed_project).into(holder.ivProjectIcon);
        }
    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids follow positions rather than the tasks themselves.
        return position;
    }
}
