/*
 * Drives a screen for creating or editing a single leave request: a new request (leave ID 0)
 * starts from the day's valid clock-in and clock-out times in the local attendance table, while an
 * existing one is fetched from the server, converted from UTC and then bound to the views. The
 * shared LeaveModel and three Calendars (on-date, start, end) are the state that date, time,
 * leave-type, choice and shift pickers all update. Each such change is followed by a server
 * request for either the leave text (custom choice "6") or the leave periods of a fixed choice,
 * and those responses write back into the same Calendars. Saving validates the form, copies the
 * views into the model, posts it with an optional image as a multipart create or update, caches
 * the result locally, announces it on EventBus and closes the host activity. A yearly
 * leave-statistics list is fetched alongside and refetched when the start year changes.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.LeaveChoicesDataItem;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.LeavePeriodModel;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.models.result.ResultLeavePeriod;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.models.result.ResultLeaveText;
import com.dalsaren.humanos.views.adapters.LeaveStatListAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for both picker libraries, so every date and time result
 * arrives in onDateSet or onTimeSet and is told apart only by the tag it was shown with.
 */
public class LeaveDetailFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener {

    private EditText etReason ,etNote;
    private TextView tvLeaveType
            ,tvLeaveChoice
            ,tvStatus
            ,tvAmountLeaveDay
            ,tvOnDate , tvFromDate, tvFromTime, tvToDate, tvToTime
            ,tvChoiceStartDate ,tvChoiceEndDate ,tvShift
            ,tvApprovers ,tvApprovedTime ,tvlNote;
    /**
     * These layouts are shown or hidden by setDisplayLayout, bindData, CustomLeaveUI, the
     * leave-choice listener and getLeavePeriod, so the visible form depends on the order in which
     * those run.
     */
    private LinearLayout lyt_reason ,lyt_leave_choice, lyt_leave_type
            , lyt_on_date ,lyt_Note
            ,lyt_leave_approver ,lyt_leave_approved_time
            ,lyt_status ,lyt_fix_leave_choice ,lyt_custom_leave_choice
            ,lyt_shift;

    private ImageView imvLeaveAttnFile;

    /**
     * Zero means a new leave; a positive ID makes initInstances load the leave from the server
     * instead of binding at once.
     */
    long mLeaveID = 0;
    /**
     * Periods returned by getLeavePeriod for the chosen day; LeaveShiftDialog lists them, and
     * validateRequiredData requires a shift when it holds more than one.
     */
    List<LeavePeriodModel> mLeavePeriodList = new ArrayList<LeavePeriodModel>();
    /**
     * For fixed choices this is the day sent to getLeavePeriod, while mLeaveStart and mLeaveEnd
     * hold the actual range sent to getLeaveText and submitted; onTimeSet and onDateSet replace
     * these Calendar objects rather than mutating them, so do not keep references to them.
     */
    private Calendar mLeaveOnDate = Calendar.getInstance();
    private Calendar mLeaveStart = Calendar.getInstance();
    private Calendar mLeaveEnd = Calendar.getInstance();
    /**
     * True while no attachment is set; a tap on the image then opens the picker directly,
     * otherwise the edit/remove bottom sheet.
     */
    private boolean mIsEmptyImage = true;

    /**
     * One dialog instance is reused by loadLeaveOnline, getLeavePeriod, submit and
     * refreshLeaveStat, so the first of two overlapping requests to finish dismisses it for both.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Model edited by the whole screen and serialized as-is on submit; onCreate sets it for a new
     * leave, while for an existing one it stays null until loadLeaveOnline succeeds.
     */
    LeaveModel mLeaveOnline;

    /**
     * Tags to differentiate date and time pickers
     */
    private static final String TAG_FROM_TIME_PICKER = "from_time";
    /**
     * onDateSet checks only the on-date and from-date tags and treats any other date picker tag as
     * the end-date picker.
     */
    private static final String TAG_TO_TIME_PICKER = "to_time";
    private static final String TAG_LEAVE_DATE_PICKER = "on_date";
    private static final String TAG_FROM_DATE_PICKER = "from_date";
    private static final String TAG_TO_DATE_PICKER = "to_date";

    /**
     * Shows the yearly leave statistics; mAdapter stays null until the first successful statistics
     * response creates it.
     */
    private RecyclerView recyclerView;
    private LeaveStatListAdapter mAdapter;
    private List<LeaveStatItemDao> mLeaveStatItemDao;


    public LeaveDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LeaveDetailFragment.
     */
    public static LeaveDetailFragment newInstance(long LeaveID, long leaveInitDateMillis) {
        // The bundle keys must match those read in onCreate; pass -1 as the date to make onCreate
        // fall back to the current time, and 0 as the ID for a new leave.
        LeaveDetailFragment fragment = new LeaveDetailFragment();
        Bundle args = new Bundle();
        args.putLong("LEAVE_ID",LeaveID);
        args.putLong("LEAVE_INIT_DATE_MILLIS", leaveInitDateMillis);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        Calendar initDate = Calendar.getInstance();
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance.
        mLeaveID = getArguments().getLong("LEAVE_ID", 0);
        long leaveDateMillis = getArguments().getLong("LEAVE_INIT_DATE_MILLIS", -1);
        // -1 is the sentinel that newInstance callers use for "no initial date"; any other value,
        // including 0, is taken as epoch milliseconds.
        if (leaveDateMillis == -1) {
            initDate = Calendar.getInstance();
        } else {
            initDate.setTimeInMillis(leaveDateMillis);
        }
        if(mLeaveID ==0) { // add
            // Default times for a new leave come from the first attendance entry for the initial
            // date, so the list must hold at least one entry; an edited leave skips this and gets
            // its times from the server instead.
            List<TimeAttendance> timeAttendanceList = DBUtils.getTimeAttendanceList(initDate);
            Calendar validStartTime   = Utils.makeCalendar(timeAttendanceList.get(0).getValidClockInTime());
            Calendar validEndTime     = Utils.makeCalendar(timeAttendanceList.get(0).getValidClockOutTime());
            //Init Data
            mLeaveOnline = new LeaveModel();
            mLeaveOnline.setLeaveId(0L);
            mLeaveOnline.setUserId(PreferenceManager.getInstance().getUserId());
            mLeaveOnline.setLeaveTypeId(0L);
            mLeaveOnline.setStartDate(validStartTime.getTime());
            mLeaveOnline.setEndDate(validEndTime.getTime());
            mLeaveOnline.setIsAllDayLeave(DBUtils.IsActive(true));
            // The working Calendars are filled from the model so pickers and labels start at the
            // valid clock-in/clock-out times.
            mLeaveStart.setTime(mLeaveOnline.getStartDate());
            mLeaveEnd.setTime(mLeaveOnline.getEndDate());
            // The on-date is derived from the start Calendar through Utils.removeTime.
            mLeaveOnDate = Utils.removeTime(mLeaveStart);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view =  inflater.inflate(R.layout.fragment_leave_detail, container, false);
        initInstances(view);
        return view;
    }

    /**
     * Order matters: all views are looked up and the shared progress dialog is built before
     * refreshLeaveStat and bindData use them, and click listeners are attached last.
     */
    private void initInstances(View rootView) {
        // Required for onCreateOptionsMenu to be called, which adds the save action.
        setHasOptionsMenu(true);
        etReason    = rootView.findViewById(R.id.etReason);
        etNote    = rootView.findViewById(R.id.etNote);
        tvAmountLeaveDay    = rootView.findViewById(R.id.tvAmountLeaveDay);
        tvLeaveType = rootView.findViewById(R.id.tvLeaveType);
        tvLeaveChoice = rootView.findViewById(R.id.tvLeaveChoice);

        tvChoiceStartDate   = rootView.findViewById(R.id.tvChoiceStartDate);
        tvChoiceEndDate     = rootView.findViewById(R.id.tvChoiceEndDate);
        tvOnDate            = rootView.findViewById(R.id.tvOnDate);
        tvShift             = rootView.findViewById(R.id.tvShift);
        tvFromDate          = rootView.findViewById(R.id.tvFromDate);
        tvFromTime          = rootView.findViewById(R.id.tvFromTime);
        tvToDate            = rootView.findViewById(R.id.tvToDate);
        tvToTime            = rootView.findViewById(R.id.tvToTime);

        tvStatus    = rootView.findViewById(R.id.tvStatus);
        tvApprovers = rootView.findViewById(R.id.tvApprovers);
        tvApprovedTime = rootView.findViewById(R.id.tvApprovedTime);

        lyt_reason = rootView.findViewById(R.id.lyt_reason);
        lyt_leave_type = rootView.findViewById(R.id.lyt_leave_type);
        lyt_status = rootView.findViewById(R.id.lyt_status);
        lyt_leave_approver      = rootView.findViewById(R.id.lyt_leave_approver);
        lyt_leave_approved_time = rootView.findViewById(R.id.lyt_leave_approved_time);
        lyt_fix_leave_choice     = rootView.findViewById(R.id.lyt_fix_leave_choice);
        lyt_leave_choice    = rootView.findViewById(R.id.lyt_leave_choice);
        lyt_custom_leave_choice    = rootView.findViewById(R.id.lyt_custom_leave_choice);
        lyt_on_date         = rootView.findViewById(R.id.lyt_on_date);
        lyt_shift = rootView.findViewById(R.id.lyt_shift);


        lyt_Note    = rootView.findViewById(R.id.lyt_Note);

        imvLeaveAttnFile    =   rootView.findViewById(R.id.imvLeaveAttnFile);

        // Built here so refreshLeaveStat on the next lines can show it; showProgressDialog
        // rebuilds it if it is null.
        mProgressDialog = new ProgressDialog(getContext());

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);


        // Uses the year of mLeaveStart at this point; for an edited leave that is still the
        // Calendar's initial current time because loadLeaveOnline has not answered yet, and
        // onDateSet refetches when the start year changes.
        refreshLeaveStat(mLeaveStart.get(Calendar.YEAR));

        // When editing, binding waits for the server response inside loadLeaveOnline; a new leave
        // already has its model from onCreate and is bound immediately in the same order.
        if(mLeaveID > 0){ // update
            loadLeaveOnline(mLeaveID);
        }else{
            bindData();
            setDisplayLayout();
            bindAttnFile();
        }


        // One shared listener serves all of these; clickListener tells them apart by comparing the
        // clicked view with these fields.
        lyt_reason.setOnClickListener(clickListener);
        lyt_leave_type.setOnClickListener(clickListener);
        lyt_leave_choice.setOnClickListener(clickListener);
        lyt_on_date.setOnClickListener(clickListener);
        lyt_shift.setOnClickListener(clickListener);

        tvFromDate.setOnClickListener(clickListener);
        tvFromTime.setOnClickListener(clickListener);
        tvToDate.setOnClickListener(clickListener);
        tvToTime.setOnClickListener(clickListener);
        imvLeaveAttnFile.setOnClickListener(clickListener);
    }


    /**
     * Fetches one leave by ID, converts its timestamps from UTC to local time, replaces
     * mLeaveOnline, recomputes the three Calendars and then binds in the same order as the
     * new-leave path; every failure shows an AlertDialog, or a toast for network failure.
     */
    private void loadLeaveOnline(long leaveID){
        showProgressDialog(getString(R.string.loading));
        HttpManager.getInstance().getService().getLeave(leaveID).enqueue(new Callback<ResultLeaveOnlineDao>() {
            @Override
            public void onResponse(Call<ResultLeaveOnlineDao> call, retrofit2.Response<ResultLeaveOnlineDao> response) {
                dismissProgressDialog();
                try {

                    if (response.isSuccessful()) {
                        ResultLeaveOnlineDao resultLeaveDao = response.body();
                        if (resultLeaveDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // An empty leave list with a success code is reported as "not found"
                            // rather than bound.
                            if (resultLeaveDao.getData().getLeave().size() > 0) {
                                LeaveModel lm = resultLeaveDao.getData().getLeave().get(0);
                                // Conversion must happen before the Calendars below are set so
                                // pickers, labels and a later submit all work in local time.
                                lm.setStartDate(Utils.utcToLocal(lm.getStartDate()));
                                lm.setEndDate(Utils.utcToLocal(lm.getEndDate()));
                                // Approve and create times are optional on the model and are
                                // converted only when present.
                                if(lm.getApproveTime() != null) {
                                    lm.setApproveTime(Utils.utcToLocal(lm.getApproveTime()));
                                }
                                if(lm.getCreateTime() != null) {
                                    lm.setCreateTime(Utils.utcToLocal(lm.getCreateTime()));
                                }
                                mLeaveOnline = lm;
                                mLeaveStart.setTime(mLeaveOnline.getStartDate());
                                mLeaveEnd.setTime(mLeaveOnline.getEndDate());
                                mLeaveOnDate = Utils.removeTime(mLeaveStart);
                                bindData();
                                setDisplayLayout();
                                bindAttnFile();
                            } else { // not found
                                // The fragment manager is null once the fragment is detached, so
                                // the error dialog is skipped instead of shown.
                                if (getFragmentManager() != null) {
                                    (AlertDialog.newInstance(getString(R.string.error)
                                            , getString(R.string.not_found_item)
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                (AlertDialog.newInstance(getString(R.string.error)
                                        , resultLeaveDao.getResultDao().getErrorDetail()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            (AlertDialog.newInstance(getString(R.string.error)
                                    , response.message()
                                    , getString(R.string.close)
                                    , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception e) {
                    if (getFragmentManager() != null) {
                        (AlertDialog.newInstance(getString(R.string.error)
                                , e.getMessage()
                                , getString(R.string.close)
                                , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable t) {
                dismissProgressDialog();
                // Uses the application-wide Contextor context for the string rather than the
                // fragment's.
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    /**
     * Progress is indeterminate with the given label; only loadLeaveOnline uses this helper, the
     * other requests configure mProgressDialog inline.
     */
    private void showProgressDialog(String label){
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(label);
        mProgressDialog.show();
    }

    /**
     * All three optional layouts are hidden first, then at most one of the fixed or custom layouts
     * is shown; a null choice leaves both hidden, and the shift row is shown only by
     * getLeavePeriod.
     */
    private void setDisplayLayout(){
        lyt_fix_leave_choice.setVisibility(View.GONE);
        lyt_custom_leave_choice.setVisibility(View.GONE);
        lyt_shift.setVisibility(View.GONE);
        if(mLeaveOnline.getLeaveChoice() != null){
            if(mLeaveOnline.getLeaveChoice().equals("6")) { // 6 = custom
                lyt_fix_leave_choice.setVisibility(View.GONE);
                lyt_custom_leave_choice.setVisibility(View.VISIBLE);
            }else {
                lyt_fix_leave_choice.setVisibility(View.VISIBLE);
                lyt_custom_leave_choice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies mLeaveOnline into the views; both paths call it, so every branch must cope with a
     * model that has no ID, type, choice or approver yet.
     */
    private void bindData(){

        lyt_status.setVisibility(mLeaveOnline.getLeaveId() == 0 ?View.GONE: View.VISIBLE);
        lyt_Note.setVisibility(View.GONE);

        if(lyt_status.getVisibility() == View.VISIBLE) {
            // The numeric leave status is used as an index into enumLeaveStatus.values(), so the
            // enum's declaration order has to match the stored status numbers; the helper's
            // returned TextView replaces the field.
            tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[mLeaveOnline.getLeaveStatus()], tvStatus);
        }
        // The leave type name comes from the local database; if no row matches, the label keeps
        // whatever it showed before.
        MasLeaveType masLeaveType = DBUtils.getLeaveTypeByLeaveModel(mLeaveOnline);
        if(masLeaveType != null) {
            tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(masLeaveType.getLeaveName()));
        }
        etReason.setText(Utils.getBlankIfStringNullOrEmpty(mLeaveOnline.getReason()));
        UpdateLeaveTimeUI();
        etNote.setText(Utils.getBlankIfStringNullOrEmpty(mLeaveOnline.getNote()));

        if(mLeaveOnline.getLeaveText() != null) {
            tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(mLeaveOnline.getLeaveText()));
        }

        if(mLeaveOnline.getApproveUserId() != null) {
            // The approver ID is turned into an Integer through its string form to look up a local
            // Contact, which is then dereferenced, so the approver must exist locally.
            Contact contact = DBUtils.getContact(Integer.valueOf(mLeaveOnline.getApproveUserId().toString()));
            tvApprovers.setText(contact.getFName() + " " + contact.getLName());
            tvApprovedTime.setText(Utils.getDate4Leave(mLeaveOnline.getApproveTime()));
        }

        // Approver and approval time rows appear only for a leave that has an approver.
        lyt_leave_approver.setVisibility(mLeaveOnline.getApproveUserId() ==null ? View.GONE: View.VISIBLE);
        lyt_leave_approved_time.setVisibility(mLeaveOnline.getApproveUserId() ==null ? View.GONE: View.VISIBLE);

        // With no leave type the amount field shows a prompt instead; getLeaveText and
        // getLeavePeriod also do nothing until a type is set.
        if(mLeaveOnline.getLeaveTypeId() == 0){
            tvAmountLeaveDay.setHint(getString(R.string.hint_please_select_leave_type));
        }
        if(mLeaveOnline.getLeaveChoice()!= null){
            LeaveChoicesDataItem leaveChoice =  LeaveChoicesDataItem.getLeaveChoice(getActivity(), mLeaveOnline.getLeaveChoice());
            tvLeaveChoice.setText(leaveChoice.getLeaveChoiceText());
        }else{

            // "-" is the placeholder for "no choice yet"; CustomLeaveUI writes the same marker and
            // validateRequiredData checks for it.
            tvLeaveChoice.setText("-");
        }

        // Only saved leaves set the on-date label here; it prefers the external on-date and
        // otherwise shows the start date.
        if(mLeaveOnline.getLeaveId() > 0){
            if (mLeaveOnline.getExternalOnDate() != null) {
                tvOnDate.setText(Utils.getDate4Leave(mLeaveOnline.getExternalOnDate()));
            }else{
                Calendar startDate = Calendar.getInstance(Utils.getCurrentLocale()); startDate.setTime(mLeaveOnline.getStartDate());
                Calendar endDate = Calendar.getInstance(Utils.getCurrentLocale()); endDate.setTime(mLeaveOnline.getEndDate());
                tvOnDate.setText(Utils.getDate4Leave(mLeaveOnline.getStartDate()));
            }
        }


    }

    /**
     * Shows the attachment named in the model: a file of that name in the app cache directory,
     * where onActivityResult saves picked images, is used first, otherwise the image is fetched
     * from the attachment base URL plus the name; a null or empty name leaves the add-image state
     * untouched.
     */
    private void bindAttnFile() {
        if (!Utils.isStringNullOrEmpty(mLeaveOnline.getAttnFile())) {
            mIsEmptyImage = false;
            imvLeaveAttnFile.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            //Check in cache
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            File finalFile = new File(cacheDir, mLeaveOnline.getAttnFile());
            if (finalFile.exists()) {
                Glide.with(this)
                        .load(finalFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //original width and height
                        .into(imvLeaveAttnFile);
            } else {
                // The stored attachment value is appended directly to the base URL, so it must
                // already be a URL-ready file name.
                String attachFileURL = com.dalsaren.humanos.constants.Constant.AttachFileUrl + mLeaveOnline.getAttnFile();
                Glide.with(this)
                        .load(attachFileURL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //original width and height
                        .into(imvLeaveAttnFile);
            }
        }
    }

    /**
     * Asks the server for the display text of the leave amount for the current start/end range and
     * writes it into tvAmountLeaveDay; it shows no progress dialog and returns early when no leave
     * type is set.
     */
    private void getLeaveText() {
        if (mLeaveOnline.getLeaveTypeId() == 0) {
            return;
        }

        // Locale.US keeps the formatted dates in ASCII digits and fixed symbols whatever the
        // device locale, so the server always receives the same ISO 8601 form.
        DateFormat dateFormat = new SimpleDateFormat(Constant.ISO8601Format, Locale.US);
        String startDate  = dateFormat.format(mLeaveStart.getTime());
        String endDate  = dateFormat.format(mLeaveEnd.getTime());

        HttpManager.getInstance().getService()
                .getLeaveText(mLeaveOnline.getLeaveTypeId(), startDate, endDate)
                .enqueue(new Callback<ResultLeaveText>() {
                    @Override
                    public void onResponse(Call<ResultLeaveText> call, retrofit2.Response<ResultLeaveText> response) {
                        // The response may arrive after the fragment is detached, when getString
                        // and getFragmentManager no longer work, so late results are dropped.
                        if (!isAdded()) return;
                        try {
                            if (response.isSuccessful()) {
                                ResultLeaveText resultLeaveText = response.body();
                                if (resultLeaveText.getResultDao().getErrorCode()== enumSyncErrorCode.SUCCESS) {
                                    String leaveText = resultLeaveText.getData().getLeaveText();
                                    tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(leaveText));
                                } else {
                                    (AlertDialog.newInstance(getString(R.string.error)
                                            , resultLeaveText.getResultDao().getErrorDetail()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                                }
                            } else {
                                (AlertDialog.newInstance(getString(R.string.error)
                                        , response.message()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                            }
                        } catch (Exception e) {
                            Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultLeaveText> call, Throwable t) {
                        if (!isAdded()) return;
                        Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
                    }
                });
    }

    /**
     * Fetches the working periods of the chosen on-date for a fixed leave choice; callers reach it
     * only with a non-custom choice, and it does nothing while no leave type is set.
     */
    private void getLeavePeriod() {
        if (mLeaveOnline.getLeaveTypeId() == 0) {
            return;
        }

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        DateFormat dateFormat = new SimpleDateFormat(Constant.ISO8601Format, Locale.US);
        // A fixed choice value holds the day amount and the time amount separated by "|", for
        // example "0.5|4" gives amountDay 0.5 and amountTime 4; a number that fails to parse
        // propagates out to the caller.
        String ldChoice = mLeaveOnline.getLeaveChoice();
        String[] ldParam = ldChoice.split("\\|");
        double amountDay = 0;
        int amountTime = 0;
        try {
            amountDay = Double.parseDouble(ldParam[0]);
            amountTime = Integer.parseInt(ldParam[1]);

        }catch (NumberFormatException e) {
            throw e;
        }

        // Only the date part of mLeaveOnDate matters to the server; it is formatted like the range
        // in getLeaveText.
        String onDate = dateFormat.format(mLeaveOnDate.getTime());

        HttpManager.getInstance().getService()
                .getLeavePeriod(mLeaveOnline.getLeaveTypeId(), amountDay, amountTime, onDate)
                .enqueue(new Callback<ResultLeavePeriod>() {
                    @Override
                    public void onResponse(Call<ResultLeavePeriod> call, retrofit2.Response<ResultLeavePeriod> response) {
                        // Dismissed before the isAdded check so the dialog closes even when the
                        // result itself is ignored.
                        dismissProgressDialog();
                        if (!isAdded()) return;
                        try {
                            if (response.isSuccessful()) {
                                ResultLeavePeriod resLeavePeriod = response.body();
                                if (resLeavePeriod.getResultDao().getErrorCode()== enumSyncErrorCode.SUCCESS) {
                                    mLeavePeriodList = resLeavePeriod.getData().getLeavePeriodList();
                                    // An empty list changes nothing; exactly one period is applied
                                    // straight to the range with the shift row hidden; several
                                    // periods show the shift row and blank the range labels until
                                    // the user picks one in LeaveShiftDialog.
                                    if (mLeavePeriodList.size() != 0) {
                                        if (mLeavePeriodList.size() == 1) {
                                            lyt_shift.setVisibility(View.GONE);
                                            mLeaveStart.setTimeInMillis(mLeavePeriodList.get(0).getStartDate().getTime());
                                            mLeaveEnd.setTimeInMillis(mLeavePeriodList.get(0).getEndDate().getTime());
                                            UpdateLeaveTimeUI();
                                        } else {
                                            lyt_shift.setVisibility(View.VISIBLE);
                                            tvShift.setHint(getResources().getString(R.string.require_select));
                                            ClearDataWhenMultipleShift();
                                        }

                                    }
                                } else {
                                    (AlertDialog.newInstance(getString(R.string.error)
                                            , resLeavePeriod.getResultDao().getErrorDetail()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                                }
                            } else {
                                (AlertDialog.newInstance(getString(R.string.error)
                                        , response.message()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                            }
                        } catch (Exception e) {
                            Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultLeavePeriod> call, Throwable t) {
                        dismissProgressDialog();
                        if (!isAdded()) return;
                        Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes a progress dialog still showing from an unfinished request before the fragment
        // goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save action handled as R.id.action_save in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up button closes the host activity without saving or asking.
                getActivity().finish();
                return true;
            case R.id.action_save:
                // A failed validation still consumes the event, so nothing else handles the save
                // click.
                if(!validateRequiredData()) return true;
                submit();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches by object identity against the view fields, so these fields must be set in
     * initInstances before any click arrives.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v == lyt_reason){
                // Tapping anywhere on the reason row moves input focus to the reason field.
                etReason.setFocusableInTouchMode(true);
                etReason.requestFocus();
            }else if (v == lyt_leave_type) {
                // The dialog is preselected with the current type, or none for a new leave.
                LeaveTypeDialog leaveTypeDialog = LeaveTypeDialog.newInstance(DBUtils.getLeaveTypeByLeaveModel(mLeaveOnline),
                        PreferenceManager.getInstance().getUserId());
                leaveTypeDialog.setOnDialogResultListener(mDlgResultSelectLeaveType);
                leaveTypeDialog.show(getFragmentManager(), "LeaveTypeDialog");
            } else if (v == lyt_leave_choice) {
                MasLeaveType masLeaveType = DBUtils.getLeaveTypeByLeaveModel(mLeaveOnline);
                if(masLeaveType != null) {
                    // The full-day-only list is used only when the type says so with a non-null
                    // value other than "Y"; a null flag allows half days, and with no leave type
                    // selected no dialog opens at all.
                    if (masLeaveType.getIsAllowHalfDayLeave() != null  && !masLeaveType.getIsAllowHalfDayLeave().equals("Y")) { // support only Full-Day
                        LeaveChoiceDialog choiceDialog = LeaveChoiceDialog.newInstance(null, false);
                        choiceDialog.setOnDialogResultListener(mDlgResultSelectLeaveChoice);
                        choiceDialog.show(getFragmentManager(), "LeaveChoiceDialog");
                    }else {
                        LeaveChoiceDialog choiceDialog = LeaveChoiceDialog.newInstance(null, true);
                        choiceDialog.setOnDialogResultListener(mDlgResultSelectLeaveChoice);
                        choiceDialog.show(getFragmentManager(), "LeaveChoiceDialog");
                    }
                }
            } else if (v== lyt_shift) {
                // Passes the period list from the latest getLeavePeriod response, so the dialog is
                // empty until that call has succeeded.
                LeaveShiftDialog leaveShiftDialog = LeaveShiftDialog.newInstance(mLeavePeriodList, null);
                leaveShiftDialog.setOnDialogResultListener(mDlgResultSelectLeaveShift);
                leaveShiftDialog.show(getFragmentManager(), "LeaveShiftDialog");
            } else if (v == lyt_on_date) {
                // Each picker starts at the Calendar it edits, and its tag decides which branch of
                // onDateSet receives the result.
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(LeaveDetailFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mLeaveOnDate.get(Calendar.YEAR),  mLeaveOnDate.get(Calendar.MONTH), mLeaveOnDate.get(Calendar.DAY_OF_MONTH))
                        .show(getFragmentManager(), TAG_LEAVE_DATE_PICKER);
            } else if (v == tvFromDate) {
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(LeaveDetailFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mLeaveStart.get(Calendar.YEAR), mLeaveStart.get(Calendar.MONTH), mLeaveStart.get(Calendar.DAY_OF_MONTH))
                        .show(getFragmentManager(), TAG_FROM_DATE_PICKER);
            } else if (v == tvFromTime) {
                // Time pickers start at the current start or end time and force 24-hour input; the
                // tag selects the branch in onTimeSet.
                new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(LeaveDetailFragment.this)
                        .setStartTime(mLeaveStart.get(Calendar.HOUR_OF_DAY), mLeaveStart.get(Calendar.MINUTE))
                        .setForced24hFormat()
                        .show(getFragmentManager(), TAG_FROM_TIME_PICKER);
            } else if (v == tvToDate) {
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(LeaveDetailFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mLeaveEnd.get(Calendar.YEAR), mLeaveEnd.get(Calendar.MONTH), mLeaveEnd.get(Calendar.DAY_OF_MONTH))
                        .show(getFragmentManager(), TAG_TO_DATE_PICKER);
            } else if (v == tvToTime) {
                new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(LeaveDetailFragment.this)
                        .setStartTime(mLeaveEnd.get(Calendar.HOUR_OF_DAY), mLeaveEnd.get(Calendar.MINUTE))
                        .setForced24hFormat()
                        .show(getFragmentManager(), TAG_TO_TIME_PICKER);
            } else if (v == imvLeaveAttnFile) {
                if (mIsEmptyImage) {
                    // 8 is the request code that onActivityResult checks for.
                    ImagePicker.pickImage(LeaveDetailFragment.this, 8);
                } else {
                    openBottomSheetDialog();
                }
            }
        }
    };

    /**
     * Stores the picked type, then re-fetches either the leave text (custom choice) or the periods
     * (fixed choice) if a choice already exists; CustomLeaveUI then hides both choice layouts and
     * resets the choice label to "-" while mLeaveOnline keeps its previous choice value, so
     * validation asks for a choice again.
     */
    LeaveTypeDialog.OnDialogResultListener mDlgResultSelectLeaveType = new LeaveTypeDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(MasLeaveType masLeaveType) {
            tvLeaveType.setError(null);
            mLeaveOnline.setLeaveTypeId(masLeaveType.getLeaveTypeId());
            tvLeaveType.setText(masLeaveType.getLeaveName());
            if(mLeaveOnline.getLeaveChoice() != null) {
                if(mLeaveOnline.getLeaveChoice().equals("6")){
                    getLeaveText();
                }else {
                    getLeavePeriod();
                }
            }
            CustomLeaveUI();
        }
    };

    /**
     * Resets the choice section to the same state bindData shows for a leave without a choice.
     */
    private void CustomLeaveUI(){
        lyt_fix_leave_choice.setVisibility(View.GONE);
        lyt_custom_leave_choice.setVisibility(View.GONE);
        tvLeaveChoice.setText("-");
    }

    LeaveChoiceDialog.OnDialogResultListener mDlgResultSelectLeaveChoice = new LeaveChoiceDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(LeaveChoicesDataItem leaveChoice) {
            tvLeaveChoice.setError(null);
            // Shift and range labels are cleared before anything else, so a result from a previous
            // choice is not left on screen while the new request runs.
            ClearDataWhenMultipleShift();
            mLeaveOnline.setLeaveChoice(leaveChoice.getLeaveChoiceValue());
            tvLeaveChoice.setText(leaveChoice.getLeaveChoiceText());

            // A custom choice shows the editable range and only needs the leave text; a fixed
            // choice shows the fixed layout and needs the day's periods, which then set the range.
            if (leaveChoice.getLeaveChoiceValue().equals("6")) { //6 is Custom
                lyt_fix_leave_choice.setVisibility(View.GONE);
                lyt_custom_leave_choice.setVisibility(View.VISIBLE);
                UpdateLeaveTimeUI();
                 getLeaveText();
            } else {
                lyt_fix_leave_choice.setVisibility(View.VISIBLE);
                lyt_custom_leave_choice.setVisibility(View.GONE);
                // The on-date is normalized through Utils.removeTime before it is shown and sent
                // to getLeavePeriod.
                mLeaveOnDate = Utils.removeTime(mLeaveOnDate);
                tvOnDate.setText(Utils.getDateString(mLeaveOnDate.getTime(), Constant.FullDateFormatDMY));
                getLeavePeriod();
            }
        }
    };

    /**
     * Applies a picked shift: the label shows the full start, then only the end time when both
     * ends fall on the same day (for example "<start> - 17:00") or the full end otherwise, and the
     * period becomes the leave range.
     */
    LeaveShiftDialog.OnDialogResultListener mDlgResultSelectLeaveShift = new LeaveShiftDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(LeavePeriodModel leavePeriod) {
            tvShift.setError(null);
            String dateString = Utils.getDateString(leavePeriod.getStartDate(), Constant.FullDateTimeFormat2);
            String fmtPeriod;
            if (Utils.IsSameDay(leavePeriod.getStartDate(), leavePeriod.getEndDate())) {
                fmtPeriod = dateString + " - " + Utils.getDateString(leavePeriod.getEndDate(), "HH:mm");
            } else {
                fmtPeriod = dateString + " - " + Utils.getDateString(leavePeriod.getEndDate(), Constant.FullDateTimeFormat2);
            }
            tvShift.setText(fmtPeriod);
            mLeaveStart.setTimeInMillis(leavePeriod.getStartDate().getTime());
            mLeaveEnd.setTimeInMillis(leavePeriod.getEndDate().getTime());
            UpdateLeaveTimeUI(); // time shift
        }
    };

    /**
     * Saves the picked bitmap to the app cache and stores the returned file name in the model,
     * which submit later attaches through getMultipartFileBody; the preview is then loaded from
     * that cache file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the request code used when picking the attachment image
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            String filename = Utils.saveBitmapToCache(ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data));
            mLeaveOnline.setAttnFile(filename);
            mIsEmptyImage = false;
            imvLeaveAttnFile.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            //Check in cache
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            File finalFile = new File(cacheDir, filename);
            Glide.with(this)
                    .load(finalFile.getAbsoluteFile())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_loading)
                    .dontAnimate()
                    .error(R.drawable.ic_humanos)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) //original width and height
                    .into(imvLeaveAttnFile);
        }
    }

    /**
     * Safe to call when no dialog exists or it is already hidden; every request callback relies on
     * this.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each check runs even after an earlier one fails, so every missing field gets its error
     * marker in the same pass.
     */
    private boolean validateRequiredData() {
        boolean validated = true;

        int vReason = etReason.getText().toString().length();
        if (vReason == 0) {
            etReason.setError(getText(R.string.error_message_required_leave_detail));
            validated = false;
        }

        // The type is judged by the label text, which is set only by bindData from a matching
        // local type or by the leave-type dialog.
        String vHint = tvLeaveType.getText().toString();
        if (vHint.length() == 0) {
            tvLeaveType.setError(getText(R.string.error_message_required_leave_type));
            validated = false;
        }

        // The choice is checked only when reason and type are both filled, so a form missing them
        // shows only those two errors first.
        if (etReason.getText().toString().length() >0 && tvLeaveType.getText().toString().length() > 0 ) {
            if(tvLeaveChoice.getText() == "-") { // Not selecting top
                tvLeaveChoice.setError(getText(R.string.error_message_required_leave_detail));
                validated = false;
            }
        }

        // With several shifts on the day, one must be picked before saving.
        if (!"6".equals(mLeaveOnline.getLeaveChoice()) && mLeavePeriodList != null
                && mLeavePeriodList.size() > 1 && tvShift.getText().length() == 0) {
            tvShift.setError(getText(R.string.require_select));
            validated = false;
        }

        return validated;
    }


    /**
     * Copies the form into mLeaveOnline just before sending; the leave type is loaded from the
     * local database by ID and dereferenced, so it must exist locally, and every submit, including
     * an update, sets the status to Waiting and the deleted flag to "N".
     */
    private void prepareSubmitData() {
        MasLeaveType ltLeaveType = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLeaveTypeDao().load(mLeaveOnline.getLeaveTypeId());
        mLeaveOnline.setReason(etReason.getText().toString());
        mLeaveOnline.setIsIncHoliday(ltLeaveType.getIsCntHoliday());
        mLeaveOnline.setIsAdmin(DBUtils.IsActive(false)); // Employee
        mLeaveOnline.setLeaveStatus(enumLeaveStatus.Waiting.getValue());
        mLeaveOnline.setNote(etNote.getText().toString());
        mLeaveOnline.setIsDeleted("N");
        // The submitted range is whatever the Calendars hold now, which pickers, a single period
        // or a picked shift may have set.
        mLeaveOnline.setStartDate(mLeaveStart.getTime());
        mLeaveOnline.setEndDate(mLeaveEnd.getTime());
        mLeaveOnline.setAmountDay(1.0);
        mLeaveOnline.setAmountTime(1);


    }

    /**
     * Prepares the model, shows progress, and sends the model as JSON plus an optional image file;
     * a leave ID of 0 selects createLeave, any other ID updateLeave.
     */
    private void submit() {
        // Submit data
        prepareSubmitData();

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.submitting));
        mProgressDialog.show();

        // The model is serialized with HttpManager's Gson so the JSON matches the format the rest
        // of the client uses for this service.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(mLeaveOnline));
        MultipartBody.Part leaveFile = null;
        // With no attachment the file part stays null and only the JSON part is sent.
        if (mLeaveOnline.getAttnFile() != null) {
            leaveFile = Utils.getMultipartFileBody(mLeaveOnline.getAttnFile());
        }
        final Call<ResultLeaveDao> call = (mLeaveOnline.getLeaveId() == 0) ? // new leave or update
                HttpManager.getInstance().getService().createLeave(leaveFile, jsonBody)
                : HttpManager.getInstance().getService().updateLeave(leaveFile, jsonBody);
        call.enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(Call<ResultLeaveDao> call, retrofit2.Response<ResultLeaveDao> response) {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveDao resultLeaveDao = response.body();
                        if (resultLeaveDao.getResultDao().getErrorCode()== enumSyncErrorCode.SUCCESS) {
                            //local cache
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getLeaveDao().insertOrReplace(resultLeaveDao.getData().getLeave());
                            Utils.showToast(getString(R.string.submit_successfully));
                            // Posted sticky so a subscriber that registers after this screen
                            // closes still receives the updated leave ID.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_LEAVE_UPDATED, String.valueOf(resultLeaveDao.getData().getLeave().getLeaveId())));
                            if (getActivity() != null) {
                                // RESULT_OK lets the activity that opened this screen tell a
                                // successful save from a back press.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                (AlertDialog.newInstance(getString(R.string.error)
                                        , resultLeaveDao.getResultDao().getErrorDetail()
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getActivity() != null && isAdded()) {
                            (AlertDialog.newInstance(getString(R.string.error)
                                    , response.message()
                                    , getString(R.string.close)
                                    , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                        (AlertDialog.newInstance(getString(R.string.error)
                                , e.getMessage()
                                , getString(R.string.close)
                                , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveDao> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Called only for the first statistics response; later responses go through refreshList.
     */
    private void setAdapter(List<LeaveStatItemDao> leaveStatItems) {
        // create an Object for Adapter
        mAdapter = new LeaveStatListAdapter(getActivity(), leaveStatItems);
        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Keeps the user's place: the first fully visible position is read before the items are
     * swapped and scrolled back to afterwards.
     */
    private void refreshList(List<LeaveStatItemDao> leaveStatItems) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position =  layoutManager.findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(leaveStatItems);
        mAdapter.notifyDataSetChanged();

        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Loads leave statistics for the given year and user, requesting language 1 when the current
     * locale is Thai and 2 otherwise, and fills the list.
     */
    private void refreshLeaveStat(int year) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        int languageID = !Utils.isThaiCurrentLocale() ? 2 : 1;

        HttpManager.getInstance().getService()
                .getLeaveStat(year, PreferenceManager.getInstance().getUserId(), languageID)
                .enqueue(new Callback<ResultLeaveStatDao>() {
                    @Override
                    public void onResponse(Call<ResultLeaveStatDao> call, retrofit2.Response<ResultLeaveStatDao> response) {
                        try {
                            dismissProgressDialog();
                            if (response.isSuccessful()) {
                                ResultLeaveStatDao resultLeaveDao = response.body();
                                if (resultLeaveDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    // The first response creates the adapter; later ones, after a
                                    // change of start year, swap items into the existing adapter.
                                    mLeaveStatItemDao = resultLeaveDao.getLeaveStatDataDao().getLeaveStatItems();
                                    if (mAdapter == null) {
                                        setAdapter(mLeaveStatItemDao);
                                    } else {
                                        refreshList(mLeaveStatItemDao);
                                    }
                                } else {
                                    if (getActivity() != null && isAdded()) {
                                        (AlertDialog.newInstance(getString(R.string.error)
                                                , resultLeaveDao.getResultDao().getErrorDetail()
                                                , getString(R.string.close)
                                                , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                    (AlertDialog.newInstance(getString(R.string.error)
                                            , response.message()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } catch (Exception e) {
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                if (getFragmentManager() != null) {
                                    (AlertDialog.newInstance(getString(R.string.error)
                                            , e.getMessage()
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red))).show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultLeaveStatDao> call, Throwable t) {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }

    /**
     * Offers edit, remove or cancel for an existing attachment; edit relaunches the picker with
     * request code 8, and remove restores the add-image look, sets mIsEmptyImage and clears the
     * model's file so the next submit sends no file part.
     */
    private void openBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_image_selector_action_layout, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(view);

        TextView menuBottomSheetEdit = view.findViewById(R.id.menu_bottom_sheet_edit);
        TextView menuBottomSheetRemove = view.findViewById(R.id.menu_bottom_sheet_remove);
        TextView menuBottomSheetCancel = view.findViewById(R.id.menu_bottom_sheet_cancel);

        menuBottomSheetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.pickImage(LeaveDetailFragment.this, 8);
                bottomSheetDialog.dismiss();
            }
        });
        menuBottomSheetRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvLeaveAttnFile.setImageResource(R.drawable.ic_add_image);
                mIsEmptyImage = true;
                imvLeaveAttnFile.setBackgroundColor(getResources().getColor(R.color.grey_light2));
                mLeaveOnline.setAttnFile(null);
                bottomSheetDialog.dismiss();
            }
        });

        menuBottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Writes the start and end Calendars into both the custom-range labels and the choice range
     * labels; call it after any change to mLeaveStart or mLeaveEnd.
     */
    private void UpdateLeaveTimeUI() {
        tvFromDate.setText(Utils.getDate4Leave(mLeaveStart.getTime()));
        tvFromTime.setText(Utils.getTimeFullHour(mLeaveStart.getTime()));
        tvToDate.setText(Utils.getDate4Leave(mLeaveEnd.getTime()));
        tvToTime.setText(Utils.getTimeFullHour(mLeaveEnd.getTime()));
        tvChoiceStartDate.setText(Utils.getDateString(mLeaveStart.getTime(), Constant.FullDateTimeFormat2));
        tvChoiceEndDate.setText(Utils.getDateString(mLeaveEnd.getTime(), Constant.FullDateTimeFormat2));
    }
    /**
     * Clears only the labels, not the Calendars; validateRequiredData then requires a shift pick
     * whenever more than one period exists.
     */
    private void ClearDataWhenMultipleShift(){
        tvShift.setText(null);
        tvChoiceStartDate.setText("-");
        tvChoiceEndDate.setText("-");
    }

    /**
     * Routes a picked time by tag and finishes by requesting the leave text in both cases, which
     * does nothing while no leave type is set.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {

        if (dialog.getTag().equals(TAG_FROM_TIME_PICKER)) {
            // Utils.makeTime returns a Calendar that replaces the field, keeping the date and
            // taking the new hour and minute.
            mLeaveStart = Utils.makeTime(mLeaveStart.getTime(), hourOfDay, minute);
            tvFromTime.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(mLeaveStart.getTime())));
            // The start time pushes the end forward so the range is never inverted, for example a
            // start of 18:00 against an end of 17:00 on the same day moves the end to 18:00;
            // picking the end time does no such check.
            if (mLeaveStart.getTimeInMillis() > mLeaveEnd.getTimeInMillis()) {
                mLeaveEnd.setTimeInMillis(mLeaveStart.getTimeInMillis());
                tvToTime.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(mLeaveEnd.getTime())));
            }
        } else if (dialog.getTag().equals(TAG_TO_TIME_PICKER)) {
            mLeaveEnd = Utils.makeTime(mLeaveEnd.getTime(), hourOfDay, minute);
            tvToTime.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(mLeaveEnd.getTime())));
        }

        getLeaveText();
    }

    /**
     * Routes a picked date by tag; the from and to branches build a new Calendar from the current
     * time with the picked date and pass it through Utils.removeTime, so any time of day set
     * earlier is not carried over.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar dtStart = Calendar.getInstance(); // default init
        Calendar dtEnd   = Calendar.getInstance();
        // Remembered so statistics are refetched only when the start year actually changes.
        int dBef_year = mLeaveStart.get(Calendar.YEAR);

        try {
            if (dialog.getTag().equals(TAG_LEAVE_DATE_PICKER)) {
                // Changing the on-date invalidates any shift chosen for the previous day, so shift
                // and range labels are cleared before the new periods are fetched.
                ClearDataWhenMultipleShift();
                mLeaveOnDate = Utils.removeTime(mLeaveOnDate);
                mLeaveOnDate.set(year, monthOfYear, dayOfMonth);
                tvOnDate.setText(Utils.getDateString(mLeaveOnDate.getTime(), Constant.FullDateFormatDMY));
                getLeavePeriod();
            } else if (dialog.getTag().equals(TAG_FROM_DATE_PICKER)) {
                dtStart.set(year, monthOfYear, dayOfMonth);
                mLeaveStart = Utils.removeTime(dtStart);
                UpdateLeaveTimeUI();
            } else {
                dtEnd.set(year, monthOfYear, dayOfMonth);
                mLeaveEnd = Utils.removeTime(dtEnd);
                UpdateLeaveTimeUI();
            }
            // Only the from-date branch changes mLeaveStart, so in practice only that picker can
            // trigger a statistics reload.
            if(mLeaveStart.get(Calendar.YEAR) != dBef_year) {
                refreshLeaveStat(mLeaveStart.get(Calendar.YEAR));
            }
            // Runs after every branch, including the on-date branch where getLeavePeriod was
            // already started.
            getLeaveText();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
