/*
 * Shows the data for one day picked in an embedded Caldroid month grid: clock-in/out records with
 * their pending requests, assigned tasks, jobs, leaves, the holiday name, and, when an environment
 * flag allows it, a location history fetched from the server. Every section reads the shared
 * mSelectedDate, while mCurrentDate keeps the first day of the month whose attendance was last
 * loaded so that resumes and sync events reload the same month. Local sections come from DBUtils;
 * location history comes from an asynchronous Retrofit call. EventBus messages, handled on the
 * main thread between onStart and onStop, rebuild the sections and stop the swipe spinner.
 * initCalendar runs in onCreate, before onCreateView, because initInstances already uses
 * mCaldroidFragment.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.PreviewJobActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.activities.UnusualClockTimeActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Holiday;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.RequestAttendance;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultMyLocationHistory;
import com.dalsaren.humanos.views.adapters.AssignedJobListAdapter;
import com.dalsaren.humanos.views.adapters.ClockCheckListAdapter;
import com.dalsaren.humanos.views.adapters.JobListAdapter;
import com.dalsaren.humanos.views.adapters.LeaveListAdapter;
import com.dalsaren.humanos.views.adapters.LocationHistoryListAdapter;
import com.dalsaren.humanos.views.caldroid.CaldroidCustomFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each refresh builds a new adapter for its section instead of updating an existing one, except
 * the clock-check list, which is also swapped again after a delay.
 */
public class CalendarFragment extends Fragment {

    /**
     * Container for the clock-check list; updateAttendance hides it when the list has no rows.
     */
    private LinearLayout lytAttendance;

    private LinearLayout lytAssignJob;
    private LinearLayout lytJob;
    private LinearLayout lytLeave;

    /**
     * Shown only when the selected day's attendance record is flagged as a holiday and the
     * matching Holiday row exists.
     */
    private LinearLayout lytHoliday;
    private TextView tvHolidayName;

    /**
     * Reused section layout whose own title view and recyclerView are looked up inside it, not
     * from the root view.
     */
    private LinearLayout lytLocationHistory;

    private RecyclerView recyclerClockCheck;
    private RecyclerView recyclerAssignJob;
    private RecyclerView recyclerJob;
    private RecyclerView recyclerLeave;
    private RecyclerView recyclerLocationHistory;

    private SwipeRefreshLayout mSwipeRefresh;
    private CaldroidCustomFragment mCaldroidFragment;

    /**
     * Pending (Wait) attendance requests for the selected day; replaced by updateAttendance and
     * read later by the delayed refresh.
     */
    private List<RequestAttendance> mRequestAttendanceList = new ArrayList<>();

    private List<TimeAttendance> mTimeAttendanceList = new ArrayList<>();
    private ClockCheckListAdapter mClockCheckAdapter;

    /**
     * Day every section shows. It is null until onCreateView runs, set to today there, and then
     * changed by date taps and the Today menu item.
     */
    private Calendar mSelectedDate;
    /**
     * Holds the first day of the loaded month once updateAttendance has run; onResume and
     * DATA_UPDATED read its month and year.
     */
    private Calendar mCurrentDate;

    CaldroidListener caldroidListener = new CaldroidListener() {
        @Override
        public void onCaldroidViewCreated() {
            mCaldroidFragment.getWeekdayGridView();
        }

        @Override
        public void onSelectDate(Date date, View view) {
            // The tapped date is copied into the existing Calendar object, so mSelectedDate keeps
            // the same instance.
            mSelectedDate.setTimeInMillis(date.getTime());

            // Clearing first leaves exactly one highlighted date; refreshView redraws the grid
            // with it.
            mCaldroidFragment.clearSelectedDates();
            mCaldroidFragment.setSelectedDate(mSelectedDate.getTime());
            mCaldroidFragment.refreshView();

            showAllData();
            // Also moves mCurrentDate to the first day of the tapped date's month.
            updateAttendance(mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.YEAR));
        }

        @Override
        public void onChangeMonth(int month, int year) {
            super.onChangeMonth(month, year);
            // Caldroid reports months as 1 to 12, while Utils.getFirstDateOfMonth uses Calendar's
            // 0 to 11, so for example March arrives as 3 and is passed on as 2.
            refreshCalendarWhenMonthChanged(month - 1, year);
            // Clock records are still read for mSelectedDate, which paging the month does not
            // change; only mCurrentDate moves.
            updateAttendance(month - 1, year);
        }
    };

    AssignedJobListAdapter.OnItemClickListener clickAssignJobListener = new AssignedJobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Task task, int position) {
            Intent intent = new Intent(getActivity(), PreviewJobActivity.class);
            intent.putExtra("TASK", task);
            startActivity(intent);
        }
    };
    ClockCheckListAdapter.OnItemClickListener clickHistoryClockCheckListener = new ClockCheckListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, TimeAttendance timeAttendance, int position, int clockInOut, Boolean hasClockInRequest, Boolean hasClockOutRequest, enumRequestStatus requestStatus) {
            // Only the exact value "Y" allows requests for future days; a missing setting falls
            // back to "N".
            boolean isAllowRequestAttendanceFuture = DBUtils.getStringEnvironment("AllowRequestAttendanceFuture", "N").equals("Y") ? true : false;
            // A selected day later than today's Calendar after Utils.removeTime is refused with a
            // warning unless the flag allows future requests.
            if (mSelectedDate.getTimeInMillis() > Utils.removeTime(Calendar.getInstance()).getTimeInMillis() && !isAllowRequestAttendanceFuture) {
                Utils.showWarningMessageDialog(getFragmentManager(), getActivity().getResources().getString(R.string.warning), getActivity().getResources().getString(R.string.alert_request_status_not_allow_future));
                return;
            }

            enumSubmitClockTimeType submitType;
            // Per the inline comments, 1 means clock-in; any other value is handled as clock-out.
            if (clockInOut == 1) {//clockIn
                // No recorded time means a late clock-in is being made; an existing time means it
                // is being re-made.
                if (timeAttendance.getClockInTime() == null) {
                    submitType = enumSubmitClockTimeType.MadeLateClockIn;
                } else {
                    submitType = enumSubmitClockTimeType.ReMadeClockIn;
                }
                // The submit type is chosen first, but a request already waiting for the same side
                // stops the flow before the activity opens.
                if (hasClockInRequest) {
                    Utils.showWarningMessageDialog(getFragmentManager(), getActivity().getResources().getString(R.string.warning), getActivity().getResources().getString(R.string.alert_request_status_on_waiting));
                    return;
                }
            } else {//clockOut
                if (timeAttendance.getClockOutTime() == null) {
                    submitType = enumSubmitClockTimeType.MadeLateClockOut;
                } else {
                    submitType = enumSubmitClockTimeType.ReMadeClockOut;
                }
                if (hasClockOutRequest) {
                    Utils.showWarningMessageDialog(getFragmentManager(), getActivity().getResources().getString(R.string.warning), getActivity().getResources().getString(R.string.alert_request_status_on_waiting));
                    return;
                }
            }
            Intent intent = new Intent(getActivity(), UnusualClockTimeActivity.class);
            intent.putExtra("TIME_ATTENDANCE", timeAttendance);
            // The enum is sent through getValue() rather than as the enum object.
            intent.putExtra("SUBMIT_TYPE", submitType.getValue());
            startActivity(intent);
        }
    };

    JobListAdapter.OnItemClickListener clickJobListener = new JobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Job job, int position) {
            Intent intent = new Intent(getActivity(), JobActivity.class);
            intent.putExtra("JOB", job);
            startActivity(intent);
        }
    };

    LeaveListAdapter.OnItemClickListener clickLeaveListener = new LeaveListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Leave leave, int position) {
            Intent intent = new Intent(getActivity(), PreviewLeaveActivity.class);
            // Only the id is passed; the preview activity receives nothing else about the leave.
            intent.putExtra("EXTRA_LEAVE_ID", leave.getLeaveId());
            startActivity(intent);
        }
    };

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static CalendarFragment newInstance() {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        // Must run before onCreateView, since initInstances calls clearSelectedDates and
        // setSelectedDate on this instance.
        initCalendar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View view) {
        // Each new view resets the selection to today, so a recreated view does not keep the
        // previously selected day.
        mSelectedDate = Utils.getToday();
        // Its month is used only until updateAttendance overwrites it with the first day of a
        // month.
        mCurrentDate = Calendar.getInstance(TimeZone.getDefault());

        //Set to force show option menu
        setHasOptionsMenu(true);
        // Init 'View' instance(s) with rootView.findViewById here
        lytAttendance = view.findViewById(R.id.lyt_attendance);
        lytLocationHistory = view.findViewById(R.id.lyt_location_history);
        lytAssignJob = view.findViewById(R.id.lyt_assigned_job);
        lytJob = view.findViewById(R.id.lyt_job);
        lytLeave = view.findViewById(R.id.lyt_leave);
        lytHoliday = view.findViewById(R.id.lyt_holiday);
        tvHolidayName = view.findViewById(R.id.tvHolidayName);

        ((TextView) lytLocationHistory.findViewById(R.id.tvSectionName)).setText(getString(R.string.history));

        recyclerClockCheck = view.findViewById(R.id.recyclerView);
        recyclerClockCheck.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerClockCheck.setHasFixedSize(true);
        recyclerClockCheck.setItemAnimator(new DefaultItemAnimator());

        recyclerLocationHistory = lytLocationHistory.findViewById(R.id.recyclerView);
        recyclerLocationHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerLocationHistory.setHasFixedSize(true);
        recyclerLocationHistory.setItemAnimator(new DefaultItemAnimator());

        recyclerAssignJob = view.findViewById(R.id.recyclerViewAssignJob);
        recyclerAssignJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAssignJob.setHasFixedSize(true);
        recyclerAssignJob.setItemAnimator(new DefaultItemAnimator());

        recyclerJob = view.findViewById(R.id.recyclerViewJob);
        recyclerJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerJob.setHasFixedSize(true);
        recyclerJob.setItemAnimator(new DefaultItemAnimator());

        recyclerLeave = view.findViewById(R.id.recyclerViewLeave);
        recyclerLeave.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerLeave.setHasFixedSize(true);
        recyclerLeave.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefresh = view.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        // Highlights today before the grid first draws.
        mCaldroidFragment.clearSelectedDates();
        mCaldroidFragment.setSelectedDate(mSelectedDate.getTime());
        mSwipeRefresh.setOnRefreshListener(onSwipeRefreshView());

        // Attendance is not part of showAllData; the clock-check list is loaded by
        // updateAttendance from onResume and the calendar callbacks.
        showAllData();
    }

    /**
     * Pull-to-refresh asks SyncManager for server changes and re-fetches location history; the
     * spinner is stopped by onMessageEvent or by the delayed refreshAttendance.
     */
    private SwipeRefreshLayout.OnRefreshListener onSwipeRefreshView() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SyncManager.getInstance().getChangedDataFromServer();
                showMyLocationHistory();
            }
        };
    }
    /**
     * Compares the stored offset in minutes with the current one. On a mismatch it shows a dialog
     * whose OK button ends the task and the process, and it returns true so onResume stops.
     * Nothing here updates the stored offset.
     */
    private boolean IsTimeZoneChanged() {
        final int previousDeviceTimeZone = PreferenceManager.getInstance().getPreviousDeviceTimeZone();
        final int currentDeviceTimeZone = Utils.getTimeZoneOffsetInMinute();

        if (currentDeviceTimeZone != previousDeviceTimeZone) {
            AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.warning), getString(R.string.time_zone_changed_please_restart), getString(R.string.ok), getResources().getColor(R.color.red));
            alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    getActivity().finishAndRemoveTask();
                    System.exit(0);
                }
            });
            alertDialog.show(getFragmentManager(), "AlertDialog");
            return true;
        }
        return false;
    }
    private void initCalendar() {
        // Setup caldroid fragment
        Bundle args = new Bundle();
        // With this set to false, Caldroid shows only as many week rows as the month needs instead
        // of always six.
        args.putBoolean("sixWeeksInCalendar", false);
        args.putInt("themeResource", R.style.CaldroidCustom);
        mCaldroidFragment = new CaldroidCustomFragment();
        mCaldroidFragment.setArguments(args);

        // The child fragment manager ties the grid's lifecycle to this fragment; replace keeps a
        // single grid in R.id.calendar.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar, mCaldroidFragment);
        t.commit();
        final CaldroidListener listener = caldroidListener;
        // commit is asynchronous, so the listener is attached before the grid's views exist and
        // onCaldroidViewCreated can reach it.
        mCaldroidFragment.setCaldroidListener(listener);
    }

    // region Fragment LifeCycle
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calendar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            // The home button closes the whole host activity, not just this fragment.
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_today:
                // Today is copied into the existing selected Calendar, and the grid is moved to
                // today's month as well as highlighted.
                mSelectedDate.setTimeInMillis(Utils.getToday().getTimeInMillis());

                mCaldroidFragment.clearSelectedDates();
                mCaldroidFragment.setSelectedDate(mSelectedDate.getTime());
                mCaldroidFragment.moveToDate(mSelectedDate.getTime());
                mCaldroidFragment.refreshView();
                updateAttendance(mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.YEAR));
                showAllData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while started; anything posted while stopped is covered by the
        // reload in onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The time-zone check comes first, so a changed zone skips every reload.
        if (IsTimeZoneChanged())
            return;

        // A page whose visible hint is false skips the reload; setUserVisibleHint calls onResume
        // again once the page becomes visible while resumed.
        if (!getUserVisibleHint())
            return;

        // Reloads the month stored in mCurrentDate, together with clock records for mSelectedDate.
        updateAttendance(mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.YEAR));
        initMainActivityFab();
        showAllData();
    }

    /**
     * The FAB and its menu rows belong to MainActivity, so this fragment rebinds their listeners
     * on each visible resume so that they act on its own mSelectedDate.
     */
    private void initMainActivityFab() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.showFabMenuFragmentCalendar();
                }
            });

            mainActivity.lytFabMenuAddJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityAddJob();
                }
            });

            mainActivity.lytFabMenuAddLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityAddLeave();
                }
            });

            mainActivity.lytFabMenuRequestOT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityAddOverTime();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops a spinner that is still running when the fragment is destroyed.
        if (mSwipeRefresh != null) {
            if (mSwipeRefresh.isRefreshing())
                mSwipeRefresh.setRefreshing(false);
        }
        super.onDestroy();
    }
    // endregion

    // region Helper Methods
    private void init(Bundle savedInstanceState) {
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    // endregion

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A page becoming visible while already resumed gets a manual onResume so its data
        // reloads.
        super.setUserVisibleHint(isVisibleToUser);
        //Refresh your data here.

        if (isVisibleToUser) {
            if (isResumed()) {
                onResume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        // Every topic stops the pull-to-refresh spinner, including topics the switch below
        // ignores.
        if (mSwipeRefresh != null) {
            if (mSwipeRefresh.isRefreshing())
                mSwipeRefresh.setRefreshing(false);
        }

        switch (event.getTopic()) {
            case DATA_UPDATED:
                // The sections are rebuilt before the grid marks and attendance are reloaded.
                showAllData();
                mCaldroidFragment.refreshView();
                // Reloads the grid marks for the month currently shown.
                refreshCalendarWhenMonthChanged(mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.YEAR));
                // Passing mCurrentDate's own month keeps it on the same first day of the month.
                updateAttendance(mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.YEAR));
                break;
            case DATA_JOB_UPDATED:
                // Job updates redraw only the job and assigned-task sections.
                showJob();
                break;
            case DATA_LEAVE_UPDATED:
                showLeave();
                break;
        }
    }

    /**
     * Loads attendance from six days before the first day of the month to 37 days after it, so
     * days from neighbouring months shown in the grid also get marks. For month 0 this covers the
     * last six days of the previous December through day 6 of February.
     */
    private void refreshCalendarWhenMonthChanged(int month, int year) {
        Calendar firstDateOfMonth = Utils.getFirstDateOfMonth(year, month); // Jan = 0, dec = 11
        Calendar fromDate = Calendar.getInstance(TimeZone.getDefault());
        fromDate.setTimeInMillis(firstDateOfMonth.getTimeInMillis());
        fromDate.add(Calendar.DATE, -6);

        Calendar toDate = Calendar.getInstance(TimeZone.getDefault());
        toDate.setTimeInMillis(firstDateOfMonth.getTimeInMillis());
        toDate.add(Calendar.DATE, 36 + 1);

        List<TimeAttendance> timeAttendanceList = DBUtils.getCalendarItem(fromDate, toDate);

        // The cell renderer reads the list from extraData under "TIME_ATTENDANCE"; refreshView
        // redraws the grid with it.
        mCaldroidFragment.getExtraData().put("TIME_ATTENDANCE", timeAttendanceList);
        mCaldroidFragment.refreshView();

        boolean isShowData = false;
        // Sections are rebuilt only when the selected day, compared by day of year and year, has a
        // record in the loaded range.
        for (TimeAttendance timeAttendance : timeAttendanceList) {
            Calendar calItem = Calendar.getInstance(TimeZone.getDefault());
            calItem.setTime(timeAttendance.getOnDate());
            if (calItem.get(Calendar.DAY_OF_YEAR) == mSelectedDate.get(Calendar.DAY_OF_YEAR) && calItem.get(Calendar.YEAR) == mSelectedDate.get(Calendar.YEAR)) {
                isShowData = true;
            }
        }
        if (isShowData) {
            showAllData();
        }
    }

    /**
     * Attendance is not included here; updateAttendance loads it separately.
     */
    private void showAllData() {
        showJob();
        showLeave();
        showHoliday();
        showMyLocationHistory();
    }

    // region Attendance
    private void updateAttendance(int month, int year) {
        // month is 0-based; the month and year only set mCurrentDate, and every query below uses
        // mSelectedDate.
        mCurrentDate = Utils.getFirstDateOfMonth(year, month); // Jan = 0, dec = 11

        // From and to are both the selected day, so only requests for that single day are loaded.
        mRequestAttendanceList = DBUtils.getRequestAttendanceList(enumRequestStatus.Wait, mSelectedDate.getTime(), mSelectedDate.getTime());

        mTimeAttendanceList = DBUtils.getTimeAttendanceList(mSelectedDate);
        mClockCheckAdapter = new ClockCheckListAdapter(getActivity(), ClockCheckListAdapter.ShowDateMode.TwoDateNotEqual, mTimeAttendanceList, mRequestAttendanceList, true);
        recyclerClockCheck.setAdapter(mClockCheckAdapter);

        // The section is hidden when the new adapter has no rows.
        lytAttendance.setVisibility((mClockCheckAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
        mClockCheckAdapter.setOnItemClickListener(clickHistoryClockCheckListener);
        refreshAttendance();
    }

    private void dismissSwipeRefresh() {
        if (mSwipeRefresh != null) {
            if (mSwipeRefresh.isRefreshing())
                mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * After 1500 ms on the calling thread's Handler, the fields are re-read, so a later
     * updateAttendance call within that delay supplies the newest lists. The adapter is then
     * notified and the spinner stops.
     */
    private void refreshAttendance() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockCheckAdapter.swapItems(mTimeAttendanceList, mRequestAttendanceList);
                mClockCheckAdapter.notifyDataSetChanged();

                dismissSwipeRefresh();
            }
        }, 1500);
    }
    // endregion

    private void showJob() {
        // Jobs and the user's own tasks for the selected day fill two separate sections, each
        // hidden when it is empty.
        List<Job> jobList = DBUtils.getAllJobs(mSelectedDate);
        List<Task> myTasks = DBUtils.getMyTasks(mSelectedDate);

        JobListAdapter jobListAdapter = new JobListAdapter(getActivity(), jobList);
        recyclerJob.setAdapter(jobListAdapter);
        lytJob.setVisibility((jobListAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
        jobListAdapter.setOnItemClickListener(clickJobListener);

        AssignedJobListAdapter assignedJobListAdapter = new AssignedJobListAdapter(getActivity(), myTasks);
        recyclerAssignJob.setAdapter(assignedJobListAdapter);
        lytAssignJob.setVisibility((assignedJobListAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
        assignedJobListAdapter.setOnItemClickListener(clickAssignJobListener);
    }

    private void showLeave() {
        // Each call rebuilds the leave section from DBUtils for the selected day.
        List<Leave> leaves = DBUtils.getMyNonRejectedLeavesCoverDateStartOrDateEnd(mSelectedDate);

        LeaveListAdapter leaveListAdapter = new LeaveListAdapter(getActivity(), leaves, LeaveListAdapter.DISPLAY_CALENDAR);
        recyclerLeave.setAdapter(leaveListAdapter);
        lytLeave.setVisibility((leaveListAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
        leaveListAdapter.setOnItemClickListener(clickLeaveListener);
    }

    private void showHoliday() {
        TimeAttendance timeAttendance = DBUtils.getTimeAttendance(mSelectedDate);
        // A missing record or one not flagged as a holiday hides the section.
        if (null == timeAttendance || !timeAttendance.isHoliday()) {
            lytHoliday.setVisibility(View.GONE);
            return;
        }

        // The holiday is loaded by the record's holiday id through the application's DAO session;
        // a missing row also hides the section.
        Holiday holiday = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getHolidayDao().load(timeAttendance.getHolidayId());
        if (null == holiday) {
            lytHoliday.setVisibility(View.GONE);
        } else {
            lytHoliday.setVisibility(View.VISIBLE);
            // A null or empty description is shown as blank text.
            tvHolidayName.setText(Utils.getBlankIfStringNullOrEmpty(holiday.getHolidayDesc()));
        }
    }

    private void showMyLocationHistory() {
        // The section stays hidden unless the DisplayAllDayLocation setting is true.
        boolean isEnableDisplayAllDayLocation = DBUtils.getBoolEnvironment("DisplayAllDayLocation", false);
        if (!isEnableDisplayAllDayLocation) {
            lytLocationHistory.setVisibility(View.GONE);
            return;
        }

        if (null == mSelectedDate) return;

        // Locale.US keeps the date string's digits and names the same whatever the device language
        // is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constant.ISO8601Format, Locale.US);
        String dateStr = simpleDateFormat.format(mSelectedDate.getTime());

        Call<ResultMyLocationHistory> call = HttpManager.getInstance().getService().getMyLocationHistory(dateStr);
        call.enqueue(new Callback<ResultMyLocationHistory>() {
            @Override
            public void onResponse(Call<ResultMyLocationHistory> call, Response<ResultMyLocationHistory> response) {
                // A reply for a day that is no longer selected is ignored.
                if (null == mSelectedDate || !dateStr.equals(simpleDateFormat.format(mSelectedDate.getTime())))
                    return;
                // Any exception while reading the reply is swallowed, leaving the section as it
                // was.
                try {
                    if (response.isSuccessful()) {
                        ResultMyLocationHistory result = response.body();
                        // Only a SUCCESS error code replaces the list; other codes leave the
                        // section unchanged.
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            LocationHistoryListAdapter locationHistoryListAdapter = new LocationHistoryListAdapter(getActivity(), result.getData().data);
                            recyclerLocationHistory.setAdapter(locationHistoryListAdapter);
                            lytLocationHistory.setVisibility((locationHistoryListAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            // A network failure changes nothing on screen.
            @Override
            public void onFailure(Call<ResultMyLocationHistory> call, Throwable t) {

            }
        });
    }

    // FAB ( add, edit )
    private void startActivityAddJob() {
        // The new job is prefilled with the selected day and marked as a manual job before the
        // editor opens.
        Job job = new Job();
        job.setOnDate(mSelectedDate.getTime());
        job.setSourceType(enumSourceType.ManualJob.getValue());

        Intent intent = new Intent(getActivity(), JobActivity.class);
        intent.putExtra("JOB", job);
        startActivity(intent);
    }

    private void startActivityAddLeave() {
        Leave leave = new Leave();
        leave.setStartDate(mSelectedDate.getTime());

        // The editor receives id 0 together with the selected day in milliseconds as its starting
        // date.
        Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
        intent.putExtra("LEAVE_ID", 0);
        intent.putExtra("LEAVE_INIT_DATE_MILLIS", mSelectedDate.getTime().getTime());
        startActivity(intent);
    }

    private void startActivityAddOverTime() {
        // Opens the overtime editor in Create mode with id 0 and the selected day in milliseconds
        // as the starting date.
        Intent intent = new Intent(getActivity(), OverTimeDetailActivity.class);
        intent.putExtra("EXTRA_REQ_ID", 0);
        intent.putExtra("EXTRA_REQ_INIT_DATE_MILLIS", mSelectedDate.getTime().getTime());
        intent.putExtra("EXTRA_MODE", enumFragmentMode.Create.getValue());
        startActivity(intent);
    }
}
