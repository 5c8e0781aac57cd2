/*
 * Lists leave requests for approval for one selected month. Tabs filter the list by status, and a
 * tap opens LeaveApproveActivity for that leave ID. mSelectedDate holds the month: the
 * previous/next arrows shift it and refetch, and onResume and pull-to-refresh also refetch.
 * callService sends the month formatted with Constant.ISO8601Format, stores the server list in
 * mLeave, and reapplies the selected tab's filter. So mLeave keeps the unfiltered result while the
 * adapter shows a filtered view of it. Errors surface as an AlertDialog or a toast, and the
 * handlers close the loading dialog and the refresh spinner.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.views.adapters.LeaveListAdapter;
import com.dalsaren.humanos.views.adapters.LeaveListApproveAdapter;

import java.text.DateFormat;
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
 * Use the {@link LeaveListApproveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LeaveListApproveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    //region Constant
    private final static int TAB_INDEX_ALL = 0;
    /**
     * These are tab positions in lytTabReqAttendStatus in layout order. onSelectedTabItem maps
     * each one to a status for local filtering.
     */
    private final static int TAB_INDEX_WAITING = 1;
    private final static int TAB_INDEX_APPROVED = 2;
    private final static int TAB_INDEX_REJECTED = 3;
    //endregion

    //region Field
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private TextView tvMonth;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private TabLayout lytTabReqAttendStatus;
    private SwipeRefreshLayout mSwipeRefresh;
    private ProgressDialog mProgressDialog;

    private LeaveListApproveAdapter mAdapter;
    /**
     * Holds the unfiltered list from the last successful fetch. It starts empty, so the first
     * setAdapter shows the empty-state text before any response arrives.
     */
    private List<LeaveModel> mLeave = new ArrayList<>();
    /**
     * This is the status value sent with each request. The class leaves it at NA and does tab
     * filtering locally on mLeave.
     */
    private enumLeaveStatus mLeaveStatus = enumLeaveStatus.NA;
    private String mSelectedYear;
    /**
     * The month shown and requested. initInstances resets it to the current time whenever the view
     * is created, so a recreated view starts at the current month again.
     */
    private Calendar mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
    //endregion
    //region interface

    LeaveListApproveAdapter.OnItemClickListener clickListener = new LeaveListApproveAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, LeaveModel leave, int position) {
            // Only the leave ID is passed on, under the literal key "EXTRA_LEAVE_ID".
            final Intent i = new Intent(getActivity(), LeaveApproveActivity.class);
            i.putExtra("EXTRA_LEAVE_ID", leave.getLeaveId());
            startActivity(i);
        }

    };

    // endregion

    // region Constructor
    public static LeaveListApproveFragment newInstance() {
        LeaveListApproveFragment fragment = new LeaveListApproveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LeaveListApproveFragment() {
        // Required empty public constructor
    }
    //endregion

    //region Page Override

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_approve_list, container, false);
        initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
    }

    private void initInstances(View rootView) {
        // Resetting here, not in onCreate, means returning from the back stack with a new view
        // also returns to the current month.
        mSelectedDate.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        // Init 'View' instance(s) with rootView.findViewById here
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        tvMonth = rootView.findViewById(R.id.tvMonth);
        tvEmpty.setText(getString(R.string.no_leave_items));
        ivPrevious = rootView.findViewById(R.id.ivPrevious);
        ivNext = rootView.findViewById(R.id.ivNext);
        lytTabReqAttendStatus = rootView.findViewById(R.id.lytTabReqAttendStatus);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        // A pull-to-refresh calls onRefresh, which refetches the current month. hideProgressDialog
        // later stops the spinner.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.new_blue_swipe_refresh));
        // One listener type handles both arrows and tells them apart by the clicked view's ID.
        ivPrevious.setOnClickListener(onClickedFilterOnMonth());
        ivNext.setOnClickListener(onClickedFilterOnMonth());
        lytTabReqAttendStatus.addOnTabSelectedListener(onSelectedTabItem());

        setDisplayMonth();
        // Binds an adapter to the still-empty mLeave, so the list and empty text exist before
        // onResume triggers the first fetch.
        setAdapter(mLeave);
    }

    /**
     * Show month text for filter select
     */
    private void setDisplayMonth() {
        tvMonth.setText(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateNotDay));
    }

    /**
     * Setuo listener of ImageButton previous and next for move select month
     *
     * @return view
     */
    private View.OnClickListener onClickedFilterOnMonth() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view ID other than the two arrows leaves the date unchanged but still falls
                // through to a refetch.
                switch (view.getId()) {
                    case R.id.ivPrevious:
                        mSelectedDate.setTime(Utils.getShiftMonth(mSelectedDate, -1).getTime());
                        break;
                    case R.id.ivNext:
                        mSelectedDate.setTime(Utils.getShiftMonth(mSelectedDate, 1).getTime());
                        break;
                }
                // Both the fetch and the label read the already shifted mSelectedDate, so their
                // order here does not matter.
                callService();
                setDisplayMonth();
            }
        };
    }

    /**
     * Perform filter data when tab item selected.
     *
     * @return view
     */
    private TabLayout.OnTabSelectedListener onSelectedTabItem() {
        return new TabLayout.OnTabSelectedListener() {
            // This is a field of the listener, not a local. A tab position outside the four cases
            // therefore reuses the status chosen on the previous selection.
            enumLeaveStatus reqLeaveStatus;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case TAB_INDEX_ALL:
                        reqLeaveStatus = enumLeaveStatus.NA;
                        break;
                    case TAB_INDEX_WAITING:
                        reqLeaveStatus = enumLeaveStatus.Waiting;
                        break;
                    case TAB_INDEX_APPROVED:
                        reqLeaveStatus = enumLeaveStatus.Approved;
                        break;
                    case TAB_INDEX_REJECTED:
                        reqLeaveStatus = enumLeaveStatus.Rejected;
                        break;
                }

                // Filters the cached mLeave without a network call, so switching tabs is instant
                // but shows only data from the last fetch.
                filterReqAttendByStatus(reqLeaveStatus);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        callService();
    }

    @Override
    public void onDestroy() {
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

    //endregion

    //region Local-method
    private void setAdapter(List<LeaveModel> dataItems) {
        // Each call builds a new adapter, which is why the click listener has to be attached again
        // below.
        tvEmpty.setVisibility(dataItems.size() > 0 ? View.GONE : View.VISIBLE);
        mAdapter = new LeaveListApproveAdapter(getActivity(), dataItems, LeaveListAdapter.DISPLAY_NON_CALENDAR);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(clickListener);
    }

    private void refreshList(List<LeaveModel> dataItems) {
        tvEmpty.setVisibility(dataItems.size() > 0 ? View.GONE : View.VISIBLE);
        // Saves the first fully visible row, swaps the data in, then scrolls back to that row.
        // This keeps the user's place when a filter or refresh replaces the list.
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(dataItems);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(index);
    }

    /**
     * Perform filter data by status
     *
     * @param leaveStatus {@link enumLeaveStatus}
     */
    private void filterReqAttendByStatus(enumLeaveStatus leaveStatus) {
        List<LeaveModel> filterModel = new ArrayList<>();
        // NA means the All tab. The cached list itself is passed on, not a copy, so the adapter
        // then holds mLeave. Any other status keeps only models whose numeric status equals the
        // enum's value.
        if (leaveStatus != enumLeaveStatus.NA) {
            for (LeaveModel model : mLeave) {
                if (model.getLeaveStatus() == leaveStatus.getValue()) {
                    filterModel.add(model);
                }
            }
        } else {
            filterModel = mLeave;
        }
        refreshList(filterModel);
    }

    @Override
    public void onRefresh() {
        callService();
    }

    //endregion

    //region NetService
    private void callService() {
        // Formats the selected date with a fixed locale and the default time zone.
        DateFormat dateFormat = new SimpleDateFormat(Constant.ISO8601Format, Locale.US);
        final String date = dateFormat.format(mSelectedDate.getTime());
        // Each call creates its own ProgressDialog and hands it to the callbacks, so overlapping
        // calls each close their own dialog, not a shared field.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();


        // The request is asynchronous. onResponse or onFailure runs later, possibly after the
        // fragment is detached, which is why the handlers check isAdded and getActivity.
        HttpManager.getInstance()
                .getService()
                .getLeave5ApproveList(date, mLeaveStatus.getValue() + "")
                .enqueue(new Callback<ResultLeaveOnlineDao>() {
                    @Override
                    public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {
                        try {
                            if (response.isSuccessful()) {
                                final ResultLeaveOnlineDao result = response.body();

                                // A successful HTTP response can still carry an application error
                                // code. Only SUCCESS replaces mLeave and updates the list.
                                if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    mLeave = result.getData().getLeave();

                                    // Builds the adapter if none exists, otherwise swaps in the
                                    // full list. The tab filter below then replaces it with the
                                    // filtered subset.
                                    if (mAdapter == null) {
                                        setAdapter(mLeave);
                                    } else {
                                        refreshList(mLeave);
                                    }
                                    // Maps the selected tab to an enum ordinal. Position 0 gives
                                    // index 0, and any later position p gives p + 1: tab 1 reads
                                    // values()[2], tab 2 reads values()[3], tab 3 reads
                                    // values()[4]. The result depends on the declaration order of
                                    // enumLeaveStatus.
                                    int index = lytTabReqAttendStatus.getSelectedTabPosition() > 0
                                            ? lytTabReqAttendStatus.getSelectedTabPosition() + 1 : 0;
                                    enumLeaveStatus reqLeaveStatus = enumLeaveStatus.values()[index];
                                    filterReqAttendByStatus(reqLeaveStatus);
                                    hideProgressDialog(dialog);
                                } else {
                                    // The alert needs an attached fragment and a FragmentManager.
                                    // When the fragment is detached, only the loading dialog is
                                    // closed.
                                    if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                        AlertDialog.newInstance(getString(R.string.error),
                                                result.getResultDao().getErrorDetail(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }

                                    hideProgressDialog(dialog);
                                }
                            } else {
                                if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error),
                                            response.message(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }

                                hideProgressDialog(dialog);

                            }
                        } catch (final Exception ex) {
                            // Exceptions thrown while handling the response end up here, for
                            // example a NullPointerException from a null body or result. The
                            // loading dialog is closed only while the fragment is attached.
                            if (getActivity() != null && isAdded()) {
                                hideProgressDialog(dialog);

                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error),
                                            ex.getMessage(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable error) {
                        // Transport or conversion failures get only a generic network toast, with
                        // no detail from the Throwable. The text is resolved through the Contextor
                        // context, not the fragment's.
                        if (getActivity() != null && isAdded()) {
                            hideProgressDialog(dialog);

                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }
    //endregion

    //region Other

    private void dismissProgressDialog() {
        // Closes the fragment-level mProgressDialog if it is showing, and stops the swipe spinner.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void hideProgressDialog(final ProgressDialog dialog) {
        // Checking isShowing first avoids dismissing a dialog that is already closed. The spinner
        // is stopped as well, so a pull-to-refresh ends together with the loading dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }
    //endregion



}
