/*
 * Lists staff clock-time requests for one month and one status, for the user to approve. The month
 * arrows and status tabs change mSelectedDate or mRequestStatus and call callService, as do
 * pull-to-refresh and every onResume. Each call replaces mCall. Its callbacks return early when
 * the activity is finishing or a newer call has started. Then they either build a fresh adapter
 * through setAdapter or show an error dialog or network toast. Every adapter gets the shared
 * clickListener, which opens the approval screen for the tapped request.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceListOnlineDao;
import com.dalsaren.humanos.views.adapters.RequestAttendanceListAdapter;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the clock-time requests of the user's staff for one month and one status (the tabs follow
 * enumRequestStatus: all, waiting, approved, rejected), starting on those waiting for the user's
 * approval. A row opens ApprovedUnusualClockCheckActivity; the list reloads on return.
 */
public class RequestAttendanceListActivity extends AppCompatActivity {

    /**
     * Its adapter is replaced wholesale on each load by setAdapter rather than updated in place.
     */
    private RecyclerView recyclerView;
    private TextView tvEmpty, tvMonth;
    private TabLayout lytTabReqAttendStatus;
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Only its month matters to the label. The full date and time are formatted into the request.
     */
    private Calendar mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Starts on Wait. Its value chooses the first selected tab, and a tab position maps back
     * through values()[position]. Both rely on each constant's value equalling its ordinal and its
     * tab index.
     */
    private enumRequestStatus mRequestStatus = enumRequestStatus.Wait;
    /**
     * The latest enqueued call. Callbacks compare against it to drop answers to older month or tab
     * choices.
     */
    private Call<ResultRequestAttendanceListOnlineDao> mCall;

    /**
     * Kept as a field so each adapter built by setAdapter gets the same listener.
     */
    RequestAttendanceListAdapter.OnItemClickListener clickListener = new RequestAttendanceListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RequestAttendanceItem item, int position) {
            // The approval screen takes the id as a String, as a notification's content key.
            Intent intent = new Intent(RequestAttendanceListActivity.this, ApprovedUnusualClockCheckActivity.class);
            intent.putExtra(ApprovedUnusualClockCheckActivity.EXTRA_OBJ_ID, String.valueOf(item.getRequestAttendanceID()));
            startActivity(intent);
        }
    };

    public RequestAttendanceListActivity() {
        // Runs at construction, before any lifecycle callback, so whatever
        // LocaleUtils.updateConfig sets is in place when onCreate inflates the layouts.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // The layout is attached straight into the container, so the activity-wide findViewById
        // calls in initInstances find its views.
        getLayoutInflater().inflate(R.layout.fragment_leave_approve_list, (ViewGroup) findViewById(R.id.contentContainer), true);
        initToolbar();
        initInstances();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.nav_approve_request_attendance);
    }

    private void initInstances() {
        tvEmpty = findViewById(R.id.tvEmpty);
        // The layout's empty text is replaced with this screen's own message.
        tvEmpty.setText(R.string.not_found_item);
        tvMonth = findViewById(R.id.tvMonth);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefresh = findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callService();
            }
        });

        View.OnClickListener monthListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ivNext moves a month forward and ivPrevious a month back. The list reloads for
                // the new month with the current tab's status.
                mSelectedDate = Utils.getShiftMonth(mSelectedDate, view.getId() == R.id.ivNext ? 1 : -1);
                setDisplayMonth();
                callService();
            }
        };
        findViewById(R.id.ivPrevious).setOnClickListener(monthListener);
        findViewById(R.id.ivNext).setOnClickListener(monthListener);

        // The tab positions are the enumRequestStatus values; the list opens on the waiting ones.
        lytTabReqAttendStatus = findViewById(R.id.lytTabReqAttendStatus);
        // The tab is selected before the listener is added, so this initial selection starts no
        // load; the first load comes from onResume.
        lytTabReqAttendStatus.getTabAt(mRequestStatus.getValue()).select();
        lytTabReqAttendStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tapping the tab at position 2 sets values()[2] and reloads with
                // that status.
                mRequestStatus = enumRequestStatus.values()[tab.getPosition()];
                // Reselecting the current tab does nothing, because onTabReselected is empty.
                callService();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setDisplayMonth();
        // An empty list makes setAdapter show tvEmpty until the first load answers.
        setAdapter(new ArrayList<RequestAttendanceItem>());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a request decided on the approval screen shows its new status.
        callService();
    }

    private void setDisplayMonth() {
        tvMonth.setText(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateNotDay));
    }

    private void setAdapter(List<RequestAttendanceItem> items) {
        // For example, 0 items shows tvEmpty and 3 items hide it.
        tvEmpty.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        RequestAttendanceListAdapter adapter = new RequestAttendanceListAdapter(this, items);
        adapter.setOnItemClickListener(clickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for the requests of the selected month (any day of it) with the selected status; NA
     * (0) stands for every status.
     */
    private void callService() {
        // Locale.US keeps the digits and any month names in the request independent of the app's
        // configured locale.
        String date = new SimpleDateFormat(Constant.ISO8601Format, Locale.US).format(mSelectedDate.getTime());
        mSwipeRefresh.setRefreshing(true);
        // The status goes out as the text of its value, for example the value of Wait as a digit
        // string.
        mCall = HttpManager.getInstance().getService().getRequestAttendanceForApprove(date, String.valueOf(mRequestStatus.getValue()));
        mCall.enqueue(new Callback<ResultRequestAttendanceListOnlineDao>() {
                    @Override
                    public void onResponse(Call<ResultRequestAttendanceListOnlineDao> call, Response<ResultRequestAttendanceListOnlineDao> response) {
                        // After finish() no views are updated and no dialog is shown. An answer to
                        // a superseded call is dropped and its spinner left to the current call.
                        if (isFinishing() || call != mCall) return;
                        mSwipeRefresh.setRefreshing(false);
                        if (!response.isSuccessful()) {
                            showError(response.message());
                            return;
                        }
                        ResultRequestAttendanceListOnlineDao result = response.body();
                        if (result.getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS) {
                            showError(result.getResultDao().getErrorDetail());
                            return;
                        }
                        // A missing list is treated as empty, so tvEmpty shows rather than an
                        // error.
                        List<RequestAttendanceItem> items = result.getData().getRequestAttendanceList();
                        setAdapter(items != null ? items : new ArrayList<RequestAttendanceItem>());
                    }

                    @Override
                    public void onFailure(Call<ResultRequestAttendanceListOnlineDao> call, Throwable t) {
                        if (isFinishing() || call != mCall) return;
                        mSwipeRefresh.setRefreshing(false);
                        // The message comes from the application-wide context held by Contextor
                        // rather than from this activity.
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                });
    }

    private void showError(String message) {
        // Showing a DialogFragment after the state is saved would throw IllegalStateException on
        // commit, so the error is skipped instead.
        if (getSupportFragmentManager().isStateSaved()) return;
        AlertDialog.newInstance(getString(R.string.error), message, getString(R.string.close), getResources().getColor(R.color.red))
                .show(getSupportFragmentManager(), "AlertDialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button just closes this screen and returns to whichever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
