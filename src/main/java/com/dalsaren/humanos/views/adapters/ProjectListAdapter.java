/*
 * Shows projects as RecyclerView rows with a name, a circular icon, a marker on the previously
 * selected project and dimmed styling for inactive projects, and reports row taps to an optional
 * listener. The filter matches project names against the constraint by case-insensitive substring,
 * always starting from the full list, and publishes a new list. Rows, getItem and getItemCount
 * then read that list. Icons load through Glide from the app's cache directory when a file with
 * the icon's name exists there, and otherwise from a URL built from a constant prefix plus that
 * name.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> implements Filterable {

    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * Source list for filtering; this class never changes it, and filter results are built as
     * separate lists.
     */
    private List<MasProject> original_items = new ArrayList<>();
    /**
     * The currently shown subset, replaced on each published filter result; click positions index
     * into it.
     */
    private List<MasProject> filtered_items = new ArrayList<>();
    /**
     * Matched by project id in onBindViewHolder rather than by object identity; null means no row
     * gets the marker.
     */
    private MasProject mLastSelectProject;
    private ItemFilter mFilter = new ItemFilter();

    public ProjectListAdapter(Context ctx, List<MasProject> items, MasProject selectItem) {
        original_items = items;
        filtered_items = items;
        this.ctx = ctx;
        this.mLastSelectProject = selectItem;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MasProject project = filtered_items.get(position);

        holder.tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(project.getProjectName()));

        if (mLastSelectProject != null && mLastSelectProject.getProjectId() == project.getProjectId()) {
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        bindPhoto(project,holder.ivProjectIcon);

        // Inactive projects keep their click handler and are only greyed: disabled text colour and
        // half-opacity icon.
        if (DBUtils.IsActive(project.getIsActive())) {
            holder.tvProjectName.setTextColor(ctx.getResources().getColor(R.color.grey_dark));
            holder.ivProjectIcon.setAlpha((float) 1.0);
        } else {
            holder.tvProjectName.setTextColor(ctx.getResources().getColor(R.color.grey_disable));
            holder.ivProjectIcon.setAlpha((float) 0.5);
        }

        // The handler is attached to every row, and the null check lets the adapter work without a
        // listener.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, project, position);
                }
            }
        });
    }

    private void bindPhoto(MasProject mSelectProject, ImageView viewFile) {
        // The cache directory comes from the Contextor instance's context, not from ctx.
        Context dbCtx = Contextor.getInstance().getContext();
        File cacheDir = dbCtx.getCacheDir();

        File mFileProjectIcon = new File(cacheDir, Utils.getBlankIfStringNullOrEmpty(mSelectProject.getIconFileName()));
        // A local file takes precedence and is loaded without a disk cache strategy; the remote
        // branch caches with DiskCacheStrategy.ALL, and both branches share the placeholder and
        // error drawable.
        if (mFileProjectIcon.exists()) {
            Glide.with(ctx)
                    .load(mFileProjectIcon.getAbsoluteFile())
                    .transform(new CircleTransform(ctx))
                    .placeholder(R.drawable.ic_unnamed_project)
                    .dontAnimate()
                    .error(R.drawable.ic_unnamed_project)
                    .into(viewFile);
        } else {
            // The remote URL is the constant prefix followed by the same icon name used for the
            // local lookup.
            String url = Constant.ProjectIconUrl + Utils.getBlankIfStringNullOrEmpty(mSelectProject.getIconFileName());
            Glide.with(ctx)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(ctx))
                    .placeholder(R.drawable.ic_unnamed_project)
                    .dontAnimate()
                    .error(R.drawable.ic_unnamed_project)
                    .into(viewFile);
        }
    }

    public MasProject getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MasProject obj, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivProjectIcon;
        public TextView tvProjectName;
        public ImageView ivPreviousSelected;
        public RelativeLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.cardview_parent);
            ivProjectIcon = v.findViewById(R.id.ivProjectIcon);
            ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
            tvProjectName = v.findViewById(R.id.tvLeaveType);
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            MasProject filterableString ;

            // Both sides are lowercased with the default locale, so "Ab" matches "Lab Build"
            // because "lab build" contains "ab". An empty constraint matches every project because
            // contains("") is true.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Filtering always starts from the full list, so widening a query after narrowing it
            // brings the rows back.
            final List<MasProject> list = original_items;
            int count = list.size();
            final List<MasProject> nlist = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                String text = Utils.getBlankIfStringNullOrEmpty(filterableString.getProjectName()).toLowerCase();
                if (text.contains(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; the shown list becomes the new subset,
            // and every row is rebound against it.
            filtered_items = (List<MasProject>) results.values;
            notifyDataSetChanged();
        }

    }
}
