/*
 * Binds each day's attendance record to a card with a clock-in half, a clock-out half, optional
 * break times and arrows. For each row, onBindViewHolder first fills both halves from the recorded
 * TimeAttendance. BindRequestAttendance then lays any waiting request for the same record over
 * them. The break section is shown or hidden by the EnableStampOnBreak environment flag. The
 * holder's isWaitForClockIn, isWaitForClockOut and requestStatus fields carry this outcome to the
 * click listeners, which report the tapped half through OnItemClickListener.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumClockInStatus;
import com.dalsaren.humanos.constants.enumClockOutStatus;
import com.dalsaren.humanos.constants.enumClockTimeStatus;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.RequestAttendance;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.Date;
import java.util.List;

public class ClockCheckListAdapter extends RecyclerView.Adapter<ClockCheckListAdapter.ViewHolder> {

    //  Section only available IN/OUT
    public static final int SECTION_IN = 1;
    /**
     * SECTION_IN and SECTION_OUT are passed as the section argument of onItemClick to tell which
     * half of the card was tapped.
     */
    public static final int SECTION_OUT = 2;

    /**
     * Optional; while it is null, taps on either half do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Selects the reference day for time labels. DateIsNotToday compares each time with today, and
     * the other mode compares it with the row's own onDate. A time that falls on a different day
     * from the reference gets its date added under the hour.
     */
    public enum ShowDateMode{
        DateIsNotToday,
        TwoDateNotEqual
    }

    /**
     * One card per entry. Must not be null, since getItemCount and onBindViewHolder read it
     * directly. The caller's list is kept by reference, so later changes to it show on the next
     * bind.
     */
    private List<TimeAttendance> mAttendanceItems;
    /**
     * Requests matched to rows by time attendance id; may be null or empty, which means no row has
     * a request.
     */
    private List<RequestAttendance> mRequestAttendanceItems;
    /**
     * When false, both arrows are hidden on every row.
     */
    private boolean mIsShowArrow;
    private ShowDateMode mShowDateMode;
    /**
     * Used for resources and as the parent of the error dialogs.
     */
    private Context ctx;

    public interface OnItemClickListener {
        /**
         * section is SECTION_IN or SECTION_OUT; requestStatus is Wait when a waiting request
         * matched the row at its last bind, otherwise NA.
         */
        void onItemClick(View view, TimeAttendance obj, int position, int section, Boolean isWaitForClockIn, Boolean isWaitForClockOut, enumRequestStatus requestStatus);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * pShowDateMode stays fixed for the adapter's life; only the two lists can be replaced later
     * through swapItems.
     */
    public ClockCheckListAdapter(Context pContext,
                                 ShowDateMode pShowDateMode,
                                 List<TimeAttendance> pAttendanceItems,
                                 List<RequestAttendance> pRequestAttendanceItems,
                                 boolean pIsShowArrow) {
        ctx = pContext;
        this.mAttendanceItems = pAttendanceItems;
        this.mRequestAttendanceItems = pRequestAttendanceItems;
        this.mShowDateMode = pShowDateMode;
        this.mIsShowArrow = pIsShowArrow;
    }

    /**
     * Replaces both list references without notifying the RecyclerView, so the new data appears on
     * cards bound after this call. The two lists need not have matching lengths, as requests are
     * looked up by id rather than position.
     */
    public void swapItems(List<TimeAttendance> pAttendanceItems, List<RequestAttendance> pRequestAttendanceItems) {
        this.mAttendanceItems = pAttendanceItems;
        this.mRequestAttendanceItems = pRequestAttendanceItems;
    }

    /**
     * Holds the card's views plus per-bind state. requestStatus and the two wait flags are
     * rewritten on every bind, since a recycled holder would otherwise carry values from its
     * previous row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lytClockIn, lytClockOut, lytStartBreak, lytEndBreak;
        public TextView tvLocationClockIn, tvTimeClockIn, tvLocationClockOut, tvTimeClockOut,
                tvClockInStatus, tvClockOutStatus, tvStartBreakTime, tvEndBreakTime;
        public ImageView ivClockInRightArrow, ivClockOutRightArrow;
        public TextView tvClockInWithAttendanceStatus, tvClockOutWithAttendanceStatus;
        public enumRequestStatus requestStatus = enumRequestStatus.NA;
        public Boolean isWaitForClockIn = false, isWaitForClockOut = false;

        public ViewHolder(View v) {
            super(v);
            lytClockIn = v.findViewById(R.id.lyt_in);
            lytClockOut = v.findViewById(R.id.lyt_out);
            lytStartBreak = v.findViewById(R.id.lytStartBreak);
            lytEndBreak = v.findViewById(R.id.lytEndBreak);

            tvLocationClockIn = v.findViewById(R.id.tvLocationClockIn);
            tvTimeClockIn = v.findViewById(R.id.tvTimeClockIn);

            tvLocationClockOut = v.findViewById(R.id.tvLocationClockOut);
            tvTimeClockOut = v.findViewById(R.id.tvTimeClockOut);

            ivClockInRightArrow = v.findViewById(R.id.ivClockInRightArrow);
            ivClockOutRightArrow = v.findViewById(R.id.ivClockOutRightArrow);

            tvClockInStatus = v.findViewById(R.id.tvClockInStatus);
            tvClockOutStatus = v.findViewById(R.id.tvClockOutStatus);

            tvStartBreakTime = v.findViewById(R.id.tvStartBreakTime);
            tvEndBreakTime = v.findViewById(R.id.tvEndBreakTime);

            tvClockInWithAttendanceStatus = v.findViewById(R.id.tvClockInWithAttendanceStatus);
            tvClockOutWithAttendanceStatus = v.findViewById(R.id.tvClockOutWithAttendanceStatus);
        }
    }

    @Override
    public ClockCheckListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout, so viewType is not read.
        View itemViewShop = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_clockcheck, parent, false);
        return new ClockCheckListAdapter.ViewHolder(itemViewShop);
    }

    @Override
    public void onBindViewHolder(final ClockCheckListAdapter.ViewHolder holder, final int position) {
        final TimeAttendance item = mAttendanceItems.get(position);

        //-- Bind Label check weekend ---------------------------------------------------------------
        if (item.isWeekend()) {
            holder.tvClockInWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_in_with_off));
            holder.tvClockOutWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_out_with_off));
        } else {
            holder.tvClockInWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_in));
            holder.tvClockOutWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_out));
        }

        //-- Bind Arrow -----------------------------------------------------------------------------
        if (mIsShowArrow) {
            holder.ivClockInRightArrow.setVisibility(View.VISIBLE);
            holder.ivClockOutRightArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivClockInRightArrow.setVisibility(View.GONE);
            holder.ivClockOutRightArrow.setVisibility(View.GONE);
        }

        //-- onBind ---------------------------------------------------------------------------------
        BindClockIn(holder, item);
        // Order matters here. BindClockIn and BindClockOut reset the wait flags and draw the
        // recorded times, then BindRequestAttendance overwrites a half with a waiting request's
        // time, location and color. Running the request binding first would let the plain binds
        // erase that display and clear the wait flags.
        BindClockOut(holder, item);
        BindRequestAttendance(holder, position, item);
        // BindTimeBreak and enableFeature may already have run inside BindRequestAttendance;
        // repeating them only sets the same text, colors and visibility again.
        BindTimeBreak(holder, item);
        enableFeature(holder);

        // item and position are captured when the card is bound, while the wait flags and
        // requestStatus are read from the holder at the moment of the tap.
        holder.lytClockIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(
                            view,
                            item,
                            position,
                            SECTION_IN,
                            holder.isWaitForClockIn,
                            holder.isWaitForClockOut,
                            holder.requestStatus);
                }
            }
        });

        // Identical to the clock-in listener except that section is SECTION_OUT, so one handler
        // can branch on the half.
        holder.lytClockOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(
                            view,
                            item,
                            position,
                            SECTION_OUT,
                            holder.isWaitForClockIn,
                            holder.isWaitForClockOut,
                            holder.requestStatus);
                }
            }
        });
    }

    /**
     * Redraws from the recorded TimeAttendance only the half named by requestType. ClockIn or
     * ClockOut redraws that half, NA redraws both, and any other type redraws neither. Break times
     * and break layout visibility are refreshed in every case. Redrawing a half also clears that
     * half's wait flag.
     */
    private void onBindViewHolderFromTimeAttendance(ClockCheckListAdapter.ViewHolder holder, int position, TimeAttendance item, enumRequestType requestType) {
        switch (requestType) {
            case ClockIn:
                BindClockIn(holder, item);
                break;
            case ClockOut:
                BindClockOut(holder, item);
                break;
            case NA:
                BindClockIn(holder, item);
                BindClockOut(holder, item);
                break;
            default:
                break;
        }
        BindTimeBreak(holder, item);
        enableFeature(holder);
    }

    /**
     * Draws the clock-in half from the record. With a clock-in time, the location comes from the
     * location table: '-' when the record has no id, the error string when the id is not found.
     * The time is formatted by getTimeString and the color comes from the status bits. Without a
     * clock-in time, it shows '-' and the planned valid clock-in time in faded grey.
     */
    private void BindClockIn(ViewHolder holder, TimeAttendance item) {
        try {
            //-- onBind ClockIn Attendance Status -----------------------------------------------
            holder.tvClockInStatus.setVisibility(View.GONE);
            // Cleared on every bind; BindRequestAttendance sets it again only when a waiting
            // clock-in request matches this row.
            holder.isWaitForClockIn = false;
            //-- Bind ClockIn Location ---------------------------------------------------------
            if (item.getClockInTime() != null) {
                if (item.getClockInLocationId() == null) {
                    holder.tvLocationClockIn.setText("-");
                } else {
                    MasLocation moduleLocation = DBUtils.getLocationById(item.getClockInLocationId());
                    if (moduleLocation == null) {
                        holder.tvLocationClockIn.setText(Contextor.getInstance().getContext().getResources().getString(R.string.error));
                    } else {
                        holder.tvLocationClockIn.setText(Utils.getBlankIfStringNullOrEmpty(moduleLocation.getLocationText()));
                    }
                }
                //-- Bind Time ClockIn --------------------------------------------------------------
                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockIn.setText(getTimeString(item.getClockInTime()));
                } else {
                    holder.tvTimeClockIn.setText(getTimeString(item.getClockInTime(), item.getOnDate()));
                }
                //-- Bind Attendance Status Wait for compute
                if ((item.getAttendanceStatus() & enumAttendanceStatus.WaitForCompute.getValue()) > 0) {
                    // While WaitForCompute is set, the clock-in status alone decides the color,
                    // whatever other bits are present: Normal gives blue, anything else red. For
                    // example, a status carrying both WaitForCompute and Late with a Normal
                    // clock-in status is drawn blue.
                    if (item.getClockInStatus() == enumClockInStatus.Normal.getValue()) {
                        holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                        holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                    } else {
                        holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                    }
                } else {
                    //-- Bind Attendance Status On time
                    if ((item.getAttendanceStatus() & enumAttendanceStatus.OnTime.getValue()) > 0) {
                        // OnTime is tested before Late, so a status with both bits is drawn blue.
                        // With neither bit, the text and arrow keep the colors they already had.
                        holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                        holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                    }
                    //-- Bind Attendance Status Late
                    else if ((item.getAttendanceStatus() & enumAttendanceStatus.Late.getValue()) > 0) {
                        holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                    }
                }
            } else {
                holder.tvLocationClockIn.setText("-");
                holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.grey_light_opacity_50));
                holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));

                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockIn.setText(getTimeString(item.getValidClockInTime()));
                } else {
                    holder.tvTimeClockIn.setText(getTimeString(item.getValidClockInTime(), item.getOnDate()));
                }
            }
        } catch (Exception ex) {
            // Any exception in this method, such as a failing location lookup, is shown in an
            // error dialog instead of propagating. The rest of the row still binds, and these
            // views keep whatever was set before the failure.
            AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
            dlg.setTitle(Contextor.getInstance().getContext().getResources().getString(R.string.error));
            dlg.setMessage(ex.getMessage());
            dlg.create().show();
        }
    }

    /**
     * Mirrors BindClockIn for the clock-out half, using Early in place of Late. When a recorded
     * clock-out has no location id, the location is left empty rather than '-'.
     */
    private void BindClockOut(ViewHolder holder, TimeAttendance item) {
        try {
            //-- onBind ClockOut Attendance Status -----------------------------------------------
            holder.tvClockOutStatus.setVisibility(View.GONE);
            holder.isWaitForClockOut = false;

            if (item.getClockOutTime() != null) {
                //-- Bind Clock Out Location --------------------------------------------------------
                if (item.getClockOutLocationId() == null) {
                    holder.tvLocationClockOut.setText("");
                } else {
                    MasLocation moduleLocation = DBUtils.getLocationById(item.getClockOutLocationId());
                    if (moduleLocation == null) {
                        holder.tvLocationClockOut.setText(Contextor.getInstance().getContext().getResources().getString(R.string.error));
                    } else {
                        holder.tvLocationClockOut.setText(Utils.getBlankIfStringNullOrEmpty(moduleLocation.getLocationText()));
                    }
                }

                //-- Bind Time ClockOut --------------------------------------------------------------
                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockOut.setText(getTimeString(item.getClockOutTime()));
                } else {
                    holder.tvTimeClockOut.setText(getTimeString(item.getClockOutTime(), item.getOnDate()));
                }

                //-- Bind Attendance Status Wait for compute
                if ((item.getAttendanceStatus() & enumAttendanceStatus.WaitForCompute.getValue()) > 0) {
                    // As with clock-in, WaitForCompute lets the clock-out status decide the color:
                    // Normal is blue, any other value red.
                    if (item.getClockOutStatus() == enumClockOutStatus.Normal.getValue()) {
                        holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                        holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                    } else {
                        holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                    }
                } else {
                    //-- Bind Attendance Status On time
                    if ((item.getAttendanceStatus() & enumAttendanceStatus.OnTime.getValue()) > 0) {
                        holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                        holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                    }
                    //-- Bind Attendance Status Early
                    else if ((item.getAttendanceStatus() & enumAttendanceStatus.Early.getValue()) > 0) {
                        holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                    }
                }
            } else {
                // No clock-out yet, so the planned valid clock-out time is shown faded, with '-'
                // for the location.
                holder.tvLocationClockOut.setText("-");
                holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.grey_light_opacity_50));
                holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));

                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockOut.setText(getTimeString(item.getValidClockOutTime()));
                } else {
                    holder.tvTimeClockOut.setText(getTimeString(item.getValidClockOutTime(), item.getOnDate()));
                }
            }
        } catch (Exception ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
            dlg.setTitle(Contextor.getInstance().getContext().getResources().getString(R.string.error));
            dlg.setMessage(ex.getMessage());
            dlg.create().show();
        }
    }

    /**
     * Every request whose id matches the row is applied in list order. The last match decides
     * holder.requestStatus, and for each half whichever matching request comes last sets the final
     * display. If no request matches, holder.requestStatus is NA.
     */
    private void BindRequestAttendance(ViewHolder holder, int position, TimeAttendance item) {
        // Reset first so a recycled holder does not keep Wait from another row.
        holder.requestStatus = enumRequestStatus.NA;
        if (mRequestAttendanceItems != null && mRequestAttendanceItems.size() > 0) {
            for (RequestAttendance itemRequestAttendance : mRequestAttendanceItems) {
                // Requests belonging to other rows are skipped without touching the holder.
                if (itemRequestAttendance.getTimeAttendanceID() == item.getTimeAttendanceId()) {
                    // The stored status and type integers are used as enum ordinals, so 0 maps to
                    // the first declared constant. A value outside the declared range throws
                    // ArrayIndexOutOfBoundsException out of onBindViewHolder.
                    enumRequestStatus requestStatus = enumRequestStatus.values()[itemRequestAttendance.getRequestStatus()];
                    enumRequestType requestType = enumRequestType.values()[itemRequestAttendance.getRequestType()];
                    if (requestStatus == enumRequestStatus.Wait) { // bind request status on wait
                        holder.requestStatus = enumRequestStatus.Wait;
                        // Looked up once for whichever half the request targets; an unknown
                        // location shows as '-'.
                        MasLocation moduleLocation = DBUtils.getLocationById(itemRequestAttendance.getLocationId());
                        int paintColor;

                        // The requested time's own status picks the color, using the same blue and
                        // red as recorded times: Normal is blue, any other value red.
                        if (itemRequestAttendance.getClockTimeStatus() == enumClockTimeStatus.Normal.getValue()) {
                            paintColor = ctx.getResources().getColor(R.color.new_blue_light2);
                        } else {
                            paintColor = ctx.getResources().getColor(R.color.red);
                        }

                        // Only the ClockIn and ClockOut types draw anything. A waiting request of
                        // any other type still sets requestStatus to Wait but leaves both halves
                        // as drawn from the record.
                        switch (requestType) {
                            case ClockIn: {
                                Utils.setRequestAttendanceStatus(requestStatus, holder.tvClockInStatus);
                                holder.tvClockInStatus.setVisibility(View.VISIBLE);
                                // Tells the click handler that this half has a pending request.
                                holder.isWaitForClockIn = true;

                                holder.tvLocationClockIn.setText(moduleLocation == null ? "-" : moduleLocation.getLocationText());
                                holder.tvTimeClockIn.setTextColor(paintColor);
                                holder.ivClockInRightArrow.setColorFilter(paintColor);
                                // The request's own onDate is the reference day, so a date line
                                // appears only when the requested time falls on a different day
                                // from the request.
                                holder.tvTimeClockIn.setText(getTimeString(itemRequestAttendance.getClockTime(), itemRequestAttendance.getOnDate()));
                                break;
                            }

                            case ClockOut: {
                                Utils.setRequestAttendanceStatus(requestStatus, holder.tvClockOutStatus);
                                holder.tvClockOutStatus.setVisibility(View.VISIBLE);
                                holder.isWaitForClockOut = true;

                                holder.tvLocationClockOut.setText(moduleLocation == null ? "-" : moduleLocation.getLocationText());
                                holder.tvTimeClockOut.setTextColor(paintColor);
                                holder.ivClockOutRightArrow.setColorFilter(paintColor);
                                holder.tvTimeClockOut.setText(getTimeString(itemRequestAttendance.getClockTime(), itemRequestAttendance.getOnDate()));
                                break;
                            }
                        }
                    } else {
                        // A request that is not waiting sends its half back to the recorded
                        // values: the half is redrawn from the record, which also clears its wait
                        // flag. Because requests apply in list order, such a request listed after
                        // a waiting one for the same half replaces the waiting display and resets
                        // requestStatus to NA.
                        holder.requestStatus = enumRequestStatus.NA;
                        onBindViewHolderFromTimeAttendance(holder, position, item, requestType);
                    }
                }
            }
        } else {
            holder.requestStatus = enumRequestStatus.NA;
            // With no requests at all, every row is drawn from its record alone.
            onBindViewHolderFromTimeAttendance(holder, position, item, enumRequestType.NA);
        }
    }

    /**
     * Break times are drawn only when the EnableStampOnBreak environment value is true, with false
     * as the default. An unstamped start or end shows the planned valid time in grey, and a
     * stamped one shows in blue. The one-argument getTimeString is used, so a date line appears
     * only for times not on today's date. Any failure leaves the break views as they were.
     */
    private void BindTimeBreak(ViewHolder holder, TimeAttendance item) {
        try {
            if (!DBUtils.getBoolEnvironment("EnableStampOnBreak", false)) {
                return;
            }
            //-- Start Break
            if (item.getTimeBreakStart() == null) {
                holder.tvStartBreakTime.setText(getTimeString(item.getValidBreakStart()));
                holder.tvStartBreakTime.setTextColor(ctx.getResources().getColor(R.color.new_grey));
            } else {
                holder.tvStartBreakTime.setText(getTimeString(item.getTimeBreakStart()));
                holder.tvStartBreakTime.setTextColor(ctx.getResources().getColor(R.color.new_blue_light4));
            }
            //-- end Break
            if (item.getTimeBreakEnd() == null) {
                holder.tvEndBreakTime.setText(getTimeString(item.getValidBreakEnd()));
                holder.tvEndBreakTime.setTextColor(ctx.getResources().getColor(R.color.new_grey));
            } else {
                holder.tvEndBreakTime.setText(getTimeString(item.getTimeBreakEnd()));
                holder.tvEndBreakTime.setTextColor(ctx.getResources().getColor(R.color.new_blue_light4));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // Only attendance records count; requests never add cards.
        return mAttendanceItems.size();
    }


    /**
     * Always uses today as the reference day, whatever the ShowDateMode.
     */
    private String getTimeString(Date date) {
        return getTimeString(date, Utils.getTodayDateType());
    }

    /**
     * When showDate is on the same day as todayDate, only the time is shown, in
     * Constant.TimeFullHourFormat. On any other day, the hour and minute come first, with the day
     * number and abbreviated month on a second line. For example, an 08:30 stamp from another day
     * becomes '08:30', a newline, then the day and month.
     */
    private String getTimeString(Date showDate, Date todayDate) {
        if (Utils.IsSameDay(showDate, todayDate)) {
            return Utils.getDateString(showDate, Constant.TimeFullHourFormat);
        } else {
            return Utils.getDateString(showDate, "HH:mm\nd MMM");
        }
    }

    /**
     * Uses the same EnableStampOnBreak flag that BindTimeBreak checks, so the break layouts are
     * visible only when their times were also filled in.
     */
    private void enableFeature(ViewHolder holder) {

        if (DBUtils.getBoolEnvironment("EnableStampOnBreak", false)) {
            holder.lytStartBreak.setVisibility(View.VISIBLE);
            holder.lytEndBreak.setVisibility(View.VISIBLE);
        } else {
            holder.lytStartBreak.setVisibility(View.GONE);
            holder.lytEndBreak.setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

}
