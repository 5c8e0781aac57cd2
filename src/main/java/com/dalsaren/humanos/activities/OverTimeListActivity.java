/*
 * Shows one month of overtime requests in a list, either the user's own or those waiting on the
 * user as approver, as chosen once by the starting intent. The month arrows, pull-to-refresh and
 * every onResume all call callService. callService formats the selected date, enqueues the
 * matching service call and records it in mCall. The callbacks act only for the call still held in
 * mCall, so only the latest answer fills the shared adapter. A row tap sends the request id and a
 * mode chosen from status and role to the detail screen.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeListOnlineDao;
import com.dalsaren.humanos.views.adapters.RequestOvertimeListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's own overtime requests, or those the user approves. A row opens
 * the request in OverTimeDetailActivity: a waiting one to edit (or, for the approver, to approve),
 * any other to preview.
 */
public class OverTimeListActivity extends AppCompatActivity {

    /** True for the requests waiting for the user's approval. */
    public static final String EXTRA_IS_APPROVED = "EXTRA_IS_APPROVED";

    /**
     * Read once in onCreate. It picks the toolbar title, the service endpoint in callService, and
     * Approve rather than Edit for waiting rows.
     */
    private boolean mIsApproved;
    private SwipeRefreshLayout mSwipeRefresh;
    private RequestOvertimeListAdapter mAdapter;
    private View tvEmpty;
    private TextView tvMonth;
    /**
     * Reassigned to whatever Utils.getShiftMonth returns on each arrow tap. Its day and time are
     * formatted into the request date.
     */
    private Calendar mSelectedDate = Calendar.getInstance();
    /**
     * The most recently enqueued call. Callbacks compare their call against it so that an answer
     * to a superseded month is dropped.
     */
    private Call<ResultRequestOvertimeListOnlineDao> mCall;

    public OverTimeListActivity() {
        // Runs at construction, before any lifecycle callback, so whatever
        // LocaleUtils.updateConfig sets is in place when onCreate inflates the layout.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // Without the extra this defaults to false, so the screen lists the user's own requests.
        mIsApproved = getIntent().getBooleanExtra(EXTRA_IS_APPROVED, false);
        initToolbar();
        initList();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mIsApproved ? R.string.nav_over_time_approve : R.string.nav_my_over_time);
    }

    private void initList() {
        ViewGroup container = findViewById(R.id.contentContainer);
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the newly attached month layout inside it.
        View view = getLayoutInflater().inflate(R.layout.month_recycle_view, container, true);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvMonth = view.findViewById(R.id.tvMonth);
        View.OnClickListener monthListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivNext shifts by +1 and any other clicked view (ivPrevious) by -1. For example,
                // next then previous from March lands back on March.
                mSelectedDate = Utils.getShiftMonth(mSelectedDate, v.getId() == R.id.ivNext ? 1 : -1);
                setDisplayMonth();
                // Each tap enqueues a fresh call; a still-pending older one is then ignored
                // through the mCall check.
                callService();
            }
        };
        view.findViewById(R.id.ivPrevious).setOnClickListener(monthListener);
        view.findViewById(R.id.ivNext).setOnClickListener(monthListener);
        // The label is filled before the first load so the current month shows at once.
        setDisplayMonth();
        mSwipeRefresh = view.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callService();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty. The first rows arrive from callService in onResume, which follows
        // onCreate.
        mAdapter = new RequestOvertimeListAdapter(this, new ArrayList<RequestOvertimeItem>());
        mAdapter.setOnItemClickListener(new RequestOvertimeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RequestOvertimeItem item, int pos) {
                // A row that is not waiting always opens in Preview. A waiting row opens in
                // Approve on the approver list and in Edit on the user's own list.
                boolean waiting = item.getOtStatus() == enumOtStatus.Waiting.getValue();
                enumFragmentMode mode = !waiting ? enumFragmentMode.Preview
                        : mIsApproved ? enumFragmentMode.Approve : enumFragmentMode.Edit;
                Intent intent = new Intent(OverTimeListActivity.this, OverTimeDetailActivity.class);
                intent.putExtra(OverTimeDetailActivity.EXTRA_REQ_ID, item.getOtRequestID());
                intent.putExtra(OverTimeDetailActivity.EXTRA_MODE, mode.getValue());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloads on every return, so a request deleted, approved or rejected on the detail screen
     * shows its new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This also makes the first load of the screen, since neither onCreate nor initList calls
        // callService.
        callService();
    }

    private void setDisplayMonth() {
        tvMonth.setText(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateNotDay));
    }

    /** The selected month's requests of every status (the month opens on the current one). */
    private void callService() {
        // Locale.US keeps the digits and any month names in the request independent of the app's
        // configured locale.
        String date = new SimpleDateFormat(Constant.ISO8601Format, Locale.US).format(mSelectedDate.getTime());
        int status = enumOtStatus.NA.getValue();
        Call<ResultRequestOvertimeListOnlineDao> call = mIsApproved
                ? HttpManager.getInstance().getService().getRequestOvertimeForApproval(date, status)
                : HttpManager.getInstance().getService().getMyRequestOvertimeList(date, status);
        // The spinner shows for every load. Only the callback of the latest call turns it off
        // again.
        mSwipeRefresh.setRefreshing(true);
        mCall = call;
        call.enqueue(new Callback<ResultRequestOvertimeListOnlineDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeListOnlineDao> call, Response<ResultRequestOvertimeListOnlineDao> response) {
                // A superseded call returns without touching the spinner, because the current call
                // will stop it.
                if (call != mCall) return;
                mSwipeRefresh.setRefreshing(false);
                // Any exception while reading the reply, such as a null body or data field, shows
                // the error dialog instead of propagating.
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeListOnlineDao result = response.body();
                        // The server reports its own result code inside an HTTP success, so both
                        // levels are checked.
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            mAdapter.swapItems(result.getData().getRequestOvertimeList());
                            mAdapter.notifyDataSetChanged();
                            // Read after the swap, so an empty month shows tvEmpty and a filled
                            // one hides it.
                            tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            Utils.showCallServiceError(getSupportFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        // A non-2xx reply shows the HTTP status message.
                        Utils.showCallServiceError(getSupportFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    Utils.showCallServiceError(getSupportFragmentManager(), ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeListOnlineDao> call, Throwable t) {
                if (call != mCall) return;
                mSwipeRefresh.setRefreshing(false);
                // On a network failure only a toast shows, and the adapter keeps the rows of the
                // previous load.
                Utils.showToast(getString(R.string.error_network));
            }
        });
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
