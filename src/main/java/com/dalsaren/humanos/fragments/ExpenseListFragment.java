/*
 * Shows expenses fetched from the server, either as the user's own list or, when built in approval
 * mode, as the approver's list. Status tabs, the month arrows, the responsible and task-status
 * filter dialogs, pull-to-refresh and onResume all lead to callService. It builds a Retrofit call
 * from the shared filter fields (mCurTabIndex, mReqMonth, mLastItemSelected,
 * mLastSelectedTaskStatus) and fills the adapter from the reply, using only the reply of the
 * latest call. A successful load sets mIsAdmin and mIsFinishLoad, then rebuilds the options menu
 * so the check filter can appear. Tapping a row or the add button opens ExpenseDetailActivity.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumApproverResponsible;
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.constants.enumTaskStatus;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ExpenseModel;
import com.dalsaren.humanos.models.result.ResultExpenseListOnlineDao;
import com.dalsaren.humanos.views.adapters.ExpenseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpenseListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ExpenseListAdapter mAdapter;
    private List<ExpenseModel> mRespItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView tvMonth, tvEmptyText;
    private TabLayout tabStatus;
    private RelativeLayout lytMonthSelector;
    /**
     * Selected status tab: 0 Waiting (sent with no month), 1 Approved, 2 Rejected, 3 all (NA);
     * read by callService and SeVisibleMonthSelector.
     */
    private int mCurTabIndex;
    /**
     * Month being viewed; only its formatted instant is sent, and initInstance resets it to now
     * each time the view is created, so a chosen month does not survive view recreation.
     */
    private Calendar mReqMonth = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Approval-mode filters sent with every approval request; the task status starts at Action and
     * onResume may reset it to NA.
     */
    private enumApproverResponsible mLastItemSelected = enumApproverResponsible.NA;
    private enumTaskStatus mLastSelectedTaskStatus = enumTaskStatus.Action;
    /**
     * mIsAdmin comes from the last successful reply and feeds the adapter and menu; mIsFinishLoad
     * stays false until the first successful reply, which keeps the check menu item hidden until
     * then.
     */
    private boolean mIsAdmin = false, mIsFinishLoad = false;
    private Boolean mIsApprovalMode;
    /**
     * Most recently enqueued request; both callbacks compare against it so replies from superseded
     * requests are ignored.
     */
    private Call<ResultExpenseListOnlineDao> mCurrentCall;

    /**
     * The flag is unboxed when stored, so isApproved must not be null; onCreate reads it back into
     * mIsApprovalMode.
     */
    public static ExpenseListFragment newInstance(final Boolean isApproved) {
        final ExpenseListFragment fragment = new ExpenseListFragment();
        final Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_APPROVED", isApproved);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        mIsApprovalMode = getArguments().getBoolean("EXTRA_IS_APPROVED");
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing so it does not outlive the fragment; this runs
        // before super.onDestroy.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expense_list, container, false);
        initInstance(rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Asks SyncManager for changed data, then reloads without the progress dialog because the
        // swipe spinner is already showing; dismissProgressDialog stops that spinner when the
        // reply arrives.
        SyncManager.getInstance().getChangedDataFromServer();
        callService(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset the task filter when nothing is waiting for approval
        if (PreferenceManager.getInstance().getExpenseWaitForApprove() == 0)
            mLastSelectedTaskStatus = enumTaskStatus.NA;

        // Runs on every return to the screen, including the first display, so the list is fetched
        // with the loading dialog each time.
        SyncManager.getInstance().getChangedDataFromServer();
        callService(true);
    }

    private void initInstance(View rootView) {
        setHasOptionsMenu(true);
        mReqMonth.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        ImageView ivPrevious = rootView.findViewById(R.id.ivPrevious);
        ImageView ivNext = rootView.findViewById(R.id.ivNext);
        tvMonth = rootView.findViewById(R.id.tvMonth);
        tvEmptyText = rootView.findViewById(R.id.tvEmpty);
        mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tabStatus = rootView.findViewById(R.id.tabStatus);
        lytMonthSelector = rootView.findViewById(R.id.lytMonthSelector);
        FloatingActionButton fab = rootView.findViewById(R.id.fab);

        // Created once per view and reused by every callService with the loading flag set.
        mProgressDialog = new ProgressDialog(getContext());// Loading Progress bar model
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.new_blue_swipe_refresh));
        setDisplayMonth();
        // Binds an adapter to the empty starting list so the RecyclerView has one before any reply
        // arrives.
        setAdapter(mRespItems);

        // Matches the index to the first tab and hides the month selector for it before the tab
        // listener is attached.
        mCurTabIndex = 0;
        SeVisibleMonthSelector();

        ivPrevious.setOnClickListener(onClickedFilterOnMonth());
        ivNext.setOnClickListener(onClickedFilterOnMonth());
        tabStatus.addOnTabSelectedListener(onSelectedTabItem());
        fab.setOnClickListener(onClickedFab());

        // The add button is offered only in user mode.
        if(mIsApprovalMode){
            fab.hide();
        }
        else {
            fab.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Outside approval mode no menu items are added.
        if (mIsApprovalMode == false) return;
        inflater.inflate(R.menu.menu_filter_approve, menu);
        // The check filter stays hidden until a load succeeds; after that it shows only if the
        // UseCheckerApprovalList environment flag (default false) is set and the user is not
        // admin. onResponse calls invalidateOptionsMenu so this runs again.
        menu.findItem(R.id.action_check).setVisible(false);
        if (mIsFinishLoad) {
            Boolean UseCheckerApprovalList = DBUtils.getBoolEnvironment("UseCheckerApprovalList", false);
            menu.findItem(R.id.action_check).setVisible(UseCheckerApprovalList && !mIsAdmin);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A failure while opening either dialog is shown as an error dialog, and the item then
        // falls through to the superclass.
        try {
            final int id = item.getItemId();
            if (id == R.id.action_check) {
                displayOptionCheckApproveListDialog();
                return true;
            }

            if (id == R.id.action_filter) {
                displayOptionDialog();
                return true;
            }
        } catch (Exception e) {
            Utils.showDialogError(getParentFragmentManager(), e.getMessage());
        }

        return super.onOptionsItemSelected(item);
    }

    private void displayOptionDialog() {
        // Pre-selects the current responsible filter; a positive result replaces it and reloads
        // with the loading dialog.
        final FilterResponsibleDialog dialog = FilterResponsibleDialog.newInstance(mLastItemSelected);
        dialog.show(getChildFragmentManager(), "Dialog");
        dialog.setOnDialogResultListener(new FilterResponsibleDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult(enumApproverResponsible approverResponsible) {
                mLastItemSelected = approverResponsible;
                callService(true);
            }
        });
    }

    private void displayOptionCheckApproveListDialog(){
        // Same pattern as displayOptionDialog, applied to the task-status filter.
        final FilterCheckApproveListDialog dialog = FilterCheckApproveListDialog.newInstance(mLastSelectedTaskStatus);
        dialog.show(getChildFragmentManager(), "Dialog");
        dialog.setOnDialogResultListener(new FilterCheckApproveListDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult(enumTaskStatus taskStatus) {
                mLastSelectedTaskStatus = taskStatus;
                callService(true);
            }
        });
    }

    private void setDisplayMonth() {
        tvMonth.setText(Utils.getDateString(mReqMonth.getTime(), Constant.FullDateNotDay));
    }

    private void callService(boolean bIsShowLoading) {
        // Formatted in Locale.US so the text sent does not vary with the device locale.
        String TimeZoneDateString = new SimpleDateFormat(Constant.ISO8601Format, Locale.US).format(mReqMonth.getTime());
        enumExpenseStatus expenseStatus = enumExpenseStatus.NA;

        // Maps the tab to a status. Waiting also replaces the date with "-", so no month is sent
        // for that tab; any index outside 0 to 3 keeps NA.
        switch (mCurTabIndex) {
            case 0:
                expenseStatus = enumExpenseStatus.Waiting;
                TimeZoneDateString = "-";
                break;
            case 1:
                expenseStatus = enumExpenseStatus.Approved;
                break;
            case 2:
                expenseStatus = enumExpenseStatus.Rejected;
                break;
            case 3:
                expenseStatus = enumExpenseStatus.NA;
                break;
            default:
                break;
        }

        // Pull-to-refresh passes false because the swipe spinner already shows progress.
        if (bIsShowLoading) {
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }

        // Approval mode also sends the responsible and task-status filters; user mode sends only
        // the date and status. Both send the status as its numeric value in text.
        Call<ResultExpenseListOnlineDao> call = (mIsApprovalMode == true) ? HttpManager.getInstance().getService().getExpense4ApproveExpenseList(TimeZoneDateString, String.valueOf(expenseStatus.getValue()), mLastItemSelected.getValue(), mLastSelectedTaskStatus.getValue()) : HttpManager.getInstance().getService().getExpense4UserExpenseList(TimeZoneDateString, String.valueOf(expenseStatus.getValue()));
        // Recorded before enqueue so this call's callbacks pass the check below and any earlier
        // call's fail it. Example: switch from tab 1 to tab 2 quickly; if the tab-1 reply arrives
        // last it is dropped and the list keeps tab 2's data.
        mCurrentCall = call;
        call.enqueue(new Callback<ResultExpenseListOnlineDao>() {
            @Override
            public void onResponse(Call<ResultExpenseListOnlineDao> call, Response<ResultExpenseListOnlineDao> response) {
                if (call != mCurrentCall) return;
                try {
                    // Dismissed first so every outcome below, including an exception, ends with
                    // the dialog and spinner closed.
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        final ResultExpenseListOnlineDao dao = response.body();
                        // A successful HTTP status can still carry an application error code; only
                        // SUCCESS updates the list, and otherwise the server's error detail is
                        // shown.
                        if (response.body().getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            mRespItems = response.body().getData().getExpenses();
                            mIsAdmin = response.body().getData().getIsAdmin();
                            mIsFinishLoad = true;

                            // Reuses an existing adapter through refreshAdapter, which keeps the
                            // scroll position; mIsAdmin is passed along since it may change
                            // between replies.
                            if (mAdapter == null) {
                                setAdapter(mRespItems);
                            } else {
                                refreshAdapter(mRespItems);
                            }

                            getActivity().invalidateOptionsMenu();
                        } else {
                            // The error dialog uses getParentFragmentManager, so it is skipped
                            // once the fragment is no longer attached.
                            if ((getActivity() != null) && (isAdded()))
                                Utils.showCallServiceError(getParentFragmentManager(), dao.getResultDao().getErrorDetail());
                        }
                    } else {
                        if ((getActivity() != null) && (isAdded()))
                            Utils.showCallServiceError(getParentFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    if ((getActivity() != null) && (isAdded()))
                        Utils.showCallServiceError(getParentFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultExpenseListOnlineDao> call, Throwable t) {
                // A failed current call only closes the dialog and spinner; no error is shown and
                // the previous list stays.
                if (call != mCurrentCall) return;
                dismissProgressDialog();
            }
        });
    }

    private void setAdapter(List<ExpenseModel> expenseList) {
        // mIsApprovalMode and mIsAdmin are captured when the adapter is built; later admin changes
        // reach it through swapItems.
        mAdapter = new ExpenseListAdapter(getActivity(), expenseList, mIsApprovalMode, mIsAdmin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(onClickedExpenseItem);
    }

    private void refreshAdapter(List<ExpenseModel> expenseList) {
        // Shows the empty text when the new list has no items.
        tvEmptyText.setVisibility((expenseList.size() > 0) ? View.GONE : View.VISIBLE);
        // The first fully visible row is taken before the swap and scrolled back to after
        // notifyDataSetChanged, so a reload keeps the reader near the same place.
        final int curPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(expenseList, mIsAdmin);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(curPosition);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void dismissProgressDialog() {
        // Closes both progress indicators, so the loading-dialog path and the pull-to-refresh path
        // both end here.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }

    private View.OnClickListener onClickedFab() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                // Ignores clicks from any view other than the fab.
                if (id != R.id.fab) return;

                // Opens the detail screen with no EXTRA_OBJ, unlike a row tap; both mode flags
                // carry mIsApprovalMode.
                Intent intent = new Intent(getActivity(), ExpenseDetailActivity.class);
                intent.putExtra("EXTRA_IS_APPROVED", mIsApprovalMode);
                intent.putExtra("EXTRA_IS_APPROVED_LISE", mIsApprovalMode);
                startActivity(intent);
            }
        };
    }

    private View.OnClickListener onClickedFilterOnMonth() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                // Shifts the month one step back or forward through Utils.getShiftMonth. The
                // reload runs with the new month and the label is updated afterwards; other view
                // ids skip the shift but still reload.
                switch (id) {
                    case R.id.ivPrevious:
                        mReqMonth.setTime(Utils.getShiftMonth(mReqMonth, -1).getTime());
                        break;
                    case R.id.ivNext:
                        mReqMonth.setTime(Utils.getShiftMonth(mReqMonth, 1).getTime());
                        break;
                }
                callService(true);
                setDisplayMonth();
            }
        };
    }

    private TabLayout.OnTabSelectedListener onSelectedTabItem() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab reloads; reselecting the current tab does nothing.
                mCurTabIndex = tab.getPosition();
                SeVisibleMonthSelector();
                callService(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private void SeVisibleMonthSelector() {
        // The month selector is hidden on the Waiting tab, which sends no month.
        if (mCurTabIndex != 0) {
            lytMonthSelector.setVisibility(View.VISIBLE);
        } else {
            lytMonthSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Only taps on the row's lyt_parent view open details; the tapped ExpenseModel goes as
     * EXTRA_OBJ along with the mode flags.
     */
    ExpenseListAdapter.OnItemClickListener onClickedExpenseItem = new ExpenseListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ExpenseModel obj, int position) {
            final int id = view.getId();

            if (id == R.id.lyt_parent) {
                Intent intent = new Intent(getActivity(), ExpenseDetailActivity.class);
                intent.putExtra("EXTRA_OBJ", obj);
                intent.putExtra("EXTRA_IS_APPROVED", mIsApprovalMode);
                intent.putExtra("EXTRA_IS_APPROVED_LISE", mIsApprovalMode);
                startActivity(intent);
            }
        }
    };
}
