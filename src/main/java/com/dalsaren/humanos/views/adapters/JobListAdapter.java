/*
 * Renders Job records as cards showing a project name and icon, the job detail, a start-to-end
 * time range and a colored status badge. For each job, the project is loaded by id through the
 * application's DaoSession; when it is found and has an icon file name, that name is appended to
 * Constant.ProjectIconUrl and loaded with Glide. Both the status text and the badge come from
 * indexing enumJobStatus.values() with the job's stored status number. A card tap goes to the
 * listener set with setOnItemClickListener.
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
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<Job> original_items = new ArrayList<>();
    /**
     * Used for Glide requests and for reaching MainApplication, so its getApplicationContext must
     * be the MainApplication instance or the cast when binding fails.
     */
    private Context ctx;

    public JobListAdapter(Context context, List<Job> items) {
        this.ctx = context;
        this.original_items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Only swaps the reference; the caller must notify RecyclerView afterwards, or the item count
     * and bound rows stay stale.
     */
    public void swapItems(List<Job> items) {
        this.original_items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View viewStatusColorBar;
        public LinearLayout lyt_parent;
        public ImageView ivProjectIcon;
        public TextView tvJobDetail;
        public TextView tvProjectName;
        public TextView tvTime;
        public TextView tvStatusValue;
        public ImageView ivCalendar;

        public ViewHolder(View v) {
            super(v);
            viewStatusColorBar = v.findViewById(R.id.viewStatusColorBar);
            lyt_parent = v.findViewById(R.id.lyt_parent);

            ivProjectIcon = v.findViewById(R.id.ivProjectIcon);
            tvJobDetail = v.findViewById(R.id.tvJobDetail);
            tvProjectName = v.findViewById(R.id.tvProjectName);
            tvTime = v.findViewById(R.id.tvTime);
            tvStatusValue = v.findViewById(R.id.tvStatus);
            ivCalendar = v.findViewById(R.id.ivCalendar);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Job job = original_items.get(position);
        // The default icon is loaded first on every bind, so a recycled card does not keep the
        // previous job's project icon when this job has no project or its project has no icon
        // file.
        Glide.with(ctx).load(R.drawable.ic_unnamed_project).into(holder.ivProjectIcon);

        if (job.getProjectId() != null) {
            // A primary-key lookup through the DAO; a null result means no stored project has this
            // id, which shows the same no_project text as a missing id.
            MasProject project = ((MainApplication) ctx.getApplicationContext()).getDaoSession().getMasProjectDao().load(job.getProjectId());
            if (project != null) {
                holder.tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(project.getProjectName()));
                bindPhoto(holder, project);
            } else {
                holder.tvProjectName.setText(Contextor.getInstance().getContext().getString(R.string.no_project));
            }
        } else {
            holder.tvProjectName.setText(Contextor.getInstance().getContext().getString(R.string.no_project));
        }

        // Worked example with both times in Constant.FullDateAndTime: start and end give "<start>
        // - <end>", only end gives "- - <end>", only start gives "<start>", and neither gives "-".
        String strTime = "";
        if (job.getStartTime() != null) {
            strTime += Utils.getDateString(job.getStartTime(), Constant.FullDateAndTime);
        } else {
            strTime += "-";
        }
        if (job.getEndTime() != null) {
            strTime += " - " + Utils.getDateString(job.getEndTime(), Constant.FullDateAndTime);
        }
        if (strTime.length() == 0) {
            strTime = Contextor.getInstance().getContext().getString(R.string.no_time);
        }

        // A null or empty detail shows the no_job_detail text instead of a blank line.
        if (Utils.isStringNullOrEmpty(job.getJobDetail())) {
            holder.tvJobDetail.setText(Contextor.getInstance().getContext().getString(R.string.no_job_detail));
        } else {
            holder.tvJobDetail.setText(Utils.getBlankIfStringNullOrEmpty(job.getJobDetail()));
        }

        holder.tvTime.setText(strTime);
        // The stored status is used as an index into enumJobStatus.values(), so it must lie
        // between 0 and the constant count minus one, and it depends on the enum's declaration
        // order; 0 picks the first declared constant, and a value out of range throws
        // ArrayIndexOutOfBoundsException.
        holder.tvStatusValue.setText(enumJobStatus.values()[job.getJobStatus()].getName());

        // Each of the four listed statuses gets its own rounded badge background; this switch sets
        // no background for any other constant.
        switch (enumJobStatus.values()[job.getJobStatus()]) {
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

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, job, position);
                }
            }
        });
    }


    /**
     * Runs only when the project row exists; with no icon file name it loads nothing, leaving the
     * default icon set at the start of onBindViewHolder.
     */
    private void bindPhoto(ViewHolder holder, MasProject project) {
        if (!Utils.isStringNullOrEmpty(project.getIconFileName())) {
            String url = Constant.ProjectIconUrl + Utils.getBlankIfStringNullOrEmpty(project.getIconFileName());

            // Glide shows the default icon while loading and on error, caches the image on disk
            // under DiskCacheStrategy.ALL, loads it at its original size without animation and
            // applies CircleTransform.
            Glide.with(ctx).load(url).transform(new CircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_unnamed_project).dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(R.drawable.ic_unnamed_project).into(holder.ivProjectIcon);
        }
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    /**
     * Uses the position as the id, so an id names a slot in the list rather than a particular job.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Job obj, int pos);
    }
}
