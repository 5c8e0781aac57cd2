/*
 * Turns TodayAttendanceReportItem entries into card_today_report rows: onCreateViewHolder inflates
 * a card and caches its views, and onBindViewHolder fills them for one position. Each bind looks
 * the person up in the local contacts through DBUtils for the name and photo file, formats both
 * clock times with getTimeString, and passes the status flags to bindStatus, which picks one label
 * with its colours. Rows have no click handling. The adapter keeps the list reference it was built
 * with, and getItemCount reads that list's size.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.TodayAttendanceReportItem;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.Date;
import java.util.List;

/**
 * Rows of today's attendance report: the person's photo and name, department and position, the
 * clock-in and clock-out times, and the day's status.
 */
public class TodayAttendanceReportListAdapter extends RecyclerView.Adapter<TodayAttendanceReportListAdapter.ViewHolder> {

    /**
     * The list as passed to the constructor; bound rows read it by position.
     */
    private List<TodayAttendanceReportItem> items;
    private Context ctx;

    public TodayAttendanceReportListAdapter(Context context, List<TodayAttendanceReportItem> items) {
        this.ctx = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContact;
        public TextView tvName, tvDepartment, tvClockTime, tvStatus;

        public ViewHolder(View v) {
            super(v);
            ivContact = v.findViewById(R.id.ivContact);
            tvName = v.findViewById(R.id.tvName);
            tvDepartment = v.findViewById(R.id.tvDepartment);
            tvClockTime = v.findViewById(R.id.tvClockTime);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_today_report, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TodayAttendanceReportItem obj = items.get(position);
        // The person comes from the contacts synced to this device.
        Contact contact = DBUtils.getContact(obj.getUserId());
        // With no matching contact the name stays blank while the rest of the row still fills in.
        holder.tvName.setText(contact == null ? "" : contact.getFullNameByLocale());

        String department = Utils.getBlankIfStringNullOrEmpty(obj.getDepartmentName());
        String workPosition = Utils.getBlankIfStringNullOrEmpty(obj.getWorkPositionName());
        // The separator is added only when both parts are non-empty: "Sales" and "Clerk" give
        // "Sales · Clerk", "Sales" and a blank give "Sales", and two blanks give "".
        String both = department.isEmpty() || workPosition.isEmpty() ? department + workPosition : department + " · " + workPosition;
        holder.tvDepartment.setText(both);
        // Visibility is set both ways because a recycled holder may still have the previous row's
        // GONE; GONE also removes the empty line's space.
        holder.tvDepartment.setVisibility(both.isEmpty() ? View.GONE : View.VISIBLE);

        // Each side is formatted on its own, so a person who clocked in but not out shows the in
        // time followed by " - --:--".
        holder.tvClockTime.setText(getTimeString(obj.getClockInTime()) + " - " + getTimeString(obj.getClockOutTime()));
        bindStatus(holder.tvStatus, obj.getAttendanceStatus());

        Glide.with(ctx)
                .load(Constant.PhotoContactUrl + (contact == null ? "" : Utils.getBlankIfStringNullOrEmpty(contact.getPhotoFile())))
                .transform(new CircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);
    }

    /**
     * A null date becomes the "--:--" placeholder instead of being formatted.
     */
    private String getTimeString(Date date) {
        return date == null ? "--:--" : Utils.getDateString(date, Constant.TimeFullHourFormat);
    }

    /**
     * Shows the one status that matters most for the day: leave, absence, late, early leaving,
     * then on time. A shift not clocked yet shows "-".
     */
    private void bindStatus(TextView tvStatus, int status) {
        // The status is a set of bit flags checked in a fixed priority, and the first flag found
        // wins: a day with both Late and Early bits shows only Late, and a full-day leave bit
        // hides any absence bit.
        int text, color, background;
        if ((status & enumAttendanceStatus.LeaveFullDay.getValue()) > 0) {
            text = R.string.leave;
            color = R.color.green;
            background = R.drawable.round_green_opacity;
        } else if ((status & enumAttendanceStatus.Absence.getValue()) > 0) {
            text = R.string.status_absent;
            color = R.color.red;
            background = R.drawable.round_red_opacity;
        } else if ((status & enumAttendanceStatus.Late.getValue()) > 0) {
            text = R.string.status_late;
            color = R.color.red;
            background = R.drawable.round_red_opacity;
        } else if ((status & enumAttendanceStatus.Early.getValue()) > 0) {
            text = R.string.status_early;
            color = R.color.orange;
            background = R.drawable.round_orange_opacity;
        } else if ((status & enumAttendanceStatus.OnTime.getValue()) > 0) {
            text = R.string.status_on_time;
            color = R.color.green;
            background = R.drawable.round_green_opacity;
        } else {
            // No known flag is set, including a status of 0: the row shows a grey "-".
            tvStatus.setText("-");
            tvStatus.setTextColor(ctx.getResources().getColor(R.color.grey));
            tvStatus.setBackgroundResource(R.drawable.round_grey_opacity);
            // The return skips the shared setters below, which would need text, color and
            // background, left unassigned on this path.
            return;
        }
        // setText(int) loads the string resource, so the label follows the device language.
        tvStatus.setText(text);
        tvStatus.setTextColor(ctx.getResources().getColor(color));
        tvStatus.setBackgroundResource(background);
    }

    /**
     * The count is the list's current size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
