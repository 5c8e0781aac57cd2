package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumReportAttendanceSortMode;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.fragments.FilterReportTodayAttendanceDialog;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.ResultTodayAttendanceReportDao;
import com.dalsaren.humanos.models.result.ResultTodayLeaveReportDao;
import com.dalsaren.humanos.models.result.TodayAttendanceReportItem;
import com.dalsaren.humanos.views.adapters.LeaveListApproveAdapter;
import com.dalsaren.humanos.views.adapters.TodayAttendanceReportListAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows today's attendance report of the people the user may see: everyone, those clocked in,
 * late or absent (one tab each), or on leave. The menu sorts the attendance lines
 * (FilterReportTodayAttendanceDialog) and keeps only those clocked in over the valid distance.
 */
public class TodayReportActivity extends AppCompatActivity {

    /**
     * The enumAttendanceStatus bits each attendance tab asks for, in tab order (0 = every line).
     * The tab after them lists today's leave.
     */
    private static final int[] TAB_ATTENDANCE_STATUS = {
            0,
            enumAttendanceStatus.OnTime.getValue() | enumAttendanceStatus.Late.getValue() | enumAttendanceStatus.Early.getValue(),
            enumAttendanceStatus.Late.getValue(),
            enumAttendanceStatus.Absence.getValue()};

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private TabLayout lytTabStatus;
    private SwipeRefreshLayout mSwipeRefresh;
    /** The latest ask; the answer of an older one, come late, is dropped. */
    private Call<?> mCall;

    private List<TodayAttendanceReportItem> mItems = new ArrayList<>();
    private enumReportAttendanceSortMode mSortMode = enumReportAttendanceSortMode.ClockInAsc;
    private boolean mIsOverDistanceOnly = false;

    public TodayReportActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        getLayoutInflater().inflate(R.layout.content_today_report, (ViewGroup) findViewById(R.id.contentContainer), true);
        initToolbar();
        initInstances();
        Utils.systemBarLolipop(this);
        callService();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.nav_today_report);
    }

    private void initInstances() {
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefresh = findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callService();
            }
        });
        lytTabStatus = findViewById(R.id.lytTabStatus);
        lytTabStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                callService();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_today_report, menu);
        return true;
    }

    private boolean isLeaveTab() {
        return lytTabStatus.getSelectedTabPosition() == TAB_ATTENDANCE_STATUS.length;
    }

    /**
     * Asks for today's lines of the selected tab: the attendance with the tab's status bits (and
     * over the valid distance only when chosen), or the approved leave.
     */
    private void callService() {
        String today = Utils.getDateString(new Date(), Constant.FullDateFormat);
        mSwipeRefresh.setRefreshing(true);
        if (isLeaveTab()) {
            Call<ResultTodayLeaveReportDao> leaveCall = HttpManager.getInstance().getService().getLeaveByDate(today, "N");
            mCall = leaveCall;
            leaveCall.enqueue(new Callback<ResultTodayLeaveReportDao>() {
                @Override
                public void onResponse(Call<ResultTodayLeaveReportDao> call, Response<ResultTodayLeaveReportDao> response) {
                    if (isFinishing() || call != mCall) return;
                    mSwipeRefresh.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        Utils.showCallServiceError(getSupportFragmentManager(), response.message());
                    } else if (response.body().getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS) {
                        Utils.showCallServiceError(getSupportFragmentManager(), response.body().getResultDao().getErrorDetail());
                    } else if (isLeaveTab()) {
                        List<LeaveModel> leaves = response.body().getData().getLeave();
                        tvEmpty.setVisibility(leaves.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setAdapter(new LeaveListApproveAdapter(TodayReportActivity.this, leaves,
                                LeaveListApproveAdapter.DISPLAY_NON_CALENDAR));
                    }
                }

                @Override
                public void onFailure(Call<ResultTodayLeaveReportDao> call, Throwable t) {
                    onCallFailure();
                }
            });
            return;
        }
        int status = TAB_ATTENDANCE_STATUS[lytTabStatus.getSelectedTabPosition()];
        Call<ResultTodayAttendanceReportDao> attendanceCall = HttpManager.getInstance().getService()
                .getAttendanceForMobileTodayReport(today, status, mIsOverDistanceOnly ? "Y" : "N");
        mCall = attendanceCall;
        attendanceCall.enqueue(new Callback<ResultTodayAttendanceReportDao>() {
                    @Override
                    public void onResponse(Call<ResultTodayAttendanceReportDao> call, Response<ResultTodayAttendanceReportDao> response) {
                        if (isFinishing() || call != mCall) return;
                        mSwipeRefresh.setRefreshing(false);
                        if (!response.isSuccessful()) {
                            Utils.showCallServiceError(getSupportFragmentManager(), response.message());
                        } else if (response.body().getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS) {
                            Utils.showCallServiceError(getSupportFragmentManager(), response.body().getResultDao().getErrorDetail());
                        } else if (!isLeaveTab()) {
                            mItems = response.body().getData().getItems();
                            setAttendanceAdapter();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultTodayAttendanceReportDao> call, Throwable t) {
                        onCallFailure();
                    }
                });
    }

    private void onCallFailure() {
        if (isFinishing()) return;
        mSwipeRefresh.setRefreshing(false);
        Utils.showToast(getString(R.string.error_network));
    }

    private void setAttendanceAdapter() {
        Collections.sort(mItems, new Comparator<TodayAttendanceReportItem>() {
            @Override
            public int compare(TodayAttendanceReportItem a, TodayAttendanceReportItem b) {
                switch (mSortMode) {
                    case ClockInAsc:
                        return compareTime(a.getClockInTime(), b.getClockInTime(), false);
                    case ClockInDesc:
                        return compareTime(a.getClockInTime(), b.getClockInTime(), true);
                    case ClockOutAsc:
                        return compareTime(a.getClockOutTime(), b.getClockOutTime(), false);
                    case ClockOutDesc:
                        return compareTime(a.getClockOutTime(), b.getClockOutTime(), true);
                    case NameDesc:
                        return nameOf(b).compareToIgnoreCase(nameOf(a));
                    case Department:
                        return (Utils.getBlankIfStringNullOrEmpty(a.getDepartmentName()) + "\n" + nameOf(a))
                                .compareToIgnoreCase(Utils.getBlankIfStringNullOrEmpty(b.getDepartmentName()) + "\n" + nameOf(b));
                    case Position:
                        return (Utils.getBlankIfStringNullOrEmpty(a.getWorkPositionName()) + "\n" + nameOf(a))
                                .compareToIgnoreCase(Utils.getBlankIfStringNullOrEmpty(b.getWorkPositionName()) + "\n" + nameOf(b));
                    default:
                        return nameOf(a).compareToIgnoreCase(nameOf(b));
                }
            }
        });
        tvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new TodayAttendanceReportListAdapter(this, mItems));
    }

    /**
     * The name shown on the line, from the synced contact.
     */
    private static String nameOf(TodayAttendanceReportItem item) {
        Contact contact = DBUtils.getContact(item.getUserId());
        return contact == null ? "" : contact.getFullNameByLocale();
    }

    /**
     * Lines without the time (not clocked yet) go last in either direction.
     */
    private static int compareTime(Date a, Date b, boolean descending) {
        if (a == null || b == null) return a == b ? 0 : a == null ? 1 : -1;
        return descending ? b.compareTo(a) : a.compareTo(b);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            FilterReportTodayAttendanceDialog dialog = FilterReportTodayAttendanceDialog.newInstance(mSortMode);
            dialog.setOnDialogResultListener(new FilterReportTodayAttendanceDialog.OnDialogResultListener() {
                @Override
                public void onResult(enumReportAttendanceSortMode pPreviousSelectedReason) {
                    mSortMode = pPreviousSelectedReason;
                    if (!isLeaveTab()) setAttendanceAdapter();
                }
            });
            dialog.show(getSupportFragmentManager(), "FilterReportTodayAttendanceDialog");
            return true;
        } else if (item.getItemId() == R.id.action_over_distance) {
            mIsOverDistanceOnly = !item.isChecked();
            item.setChecked(mIsOverDistanceOnly);
            callService();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
