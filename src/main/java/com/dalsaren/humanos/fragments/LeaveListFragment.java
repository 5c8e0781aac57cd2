/*
 * Shows the signed-in user's leaves in a swipe-to-refresh list, built from local database queries
 * and filtered by status (waiting, approved, rejected) and by time window (future, today,
 * previous). The options menu opens a statistics screen or a filter dialog, whose result replaces
 * the six filter flags and re-runs the queries. A swipe only asks SyncManager to pull server
 * changes. The list reloads, and the spinner stops, when a sticky EventBus message arrives, which
 * happens only between onStart and onStop. When the fragment is both resumed and visible to the
 * user, it rebinds the host activity's floating button to open a new leave form dated today.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.activities.LeaveStatActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.LeaveListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView recyclerView;
	private TextView tvEmpty;
	private SwipeRefreshLayout mSwipeRefresh;
	private LeaveListAdapter mAdapter;
	/**
	 * Six filter flags shared by getMyLeaves and FilterLeaveDialog: the first three pick statuses
	 * and the last three pick day ranges.
	 */
	private boolean mIsChkWait;
	private boolean mIsChkApprove;
	private boolean mIsChkReject;
	private boolean mIsChkToday;
	private boolean mIsChkFuture;
	private boolean mIsChkPrevious;

	public LeaveListFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment LeaveListFragment.
	 */
	public static LeaveListFragment newInstance() {
		LeaveListFragment fragment = new LeaveListFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_leave_list, container, false);
		initInstances(view);
		return view;
	}

	private void init(Bundle savedInstanceState) {
		// Init Fragment level's variable(s) here
	}

	private void initInstances(View rootView) {
		// Init 'View' instance(s) with rootView.findViewById here
		setHasOptionsMenu(true);

		// All flags are reset to true each time the view is created, so every leave shows again
		// and an earlier filter choice is lost when the view is rebuilt.
		mIsChkWait = true;
		mIsChkApprove = true;
		mIsChkReject = true;
		mIsChkToday = true;
		mIsChkFuture = true;
		mIsChkPrevious = true;

		tvEmpty = rootView.findViewById(R.id.tvEmpty);
		tvEmpty.setText(getString(R.string.no_leave_items));

		recyclerView = rootView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);

		recyclerView.setItemAnimator(new DefaultItemAnimator());

		mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
		// This fragment is the refresh listener, so a pull-down lands in onRefresh below.
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

		// Must come after tvEmpty is found, because getMyLeaves sets its visibility.
		setAdapter();
	}

	/**
	 * Builds one list by appending up to three DBUtils.getLeaves results in the order future,
	 * today, previous, each limited by the three status flags; with all time flags off it returns
	 * an empty list.
	 */
	private List<Leave> getMyLeaves() {
		long userId = PreferenceManager.getInstance().getUserId();
		List<Leave> leaveList = new ArrayList<>();

		if (mIsChkFuture) {
			Calendar calBegin = Utils.getToday();
			Calendar calEnd = Utils.getToday();
			calEnd.add(Calendar.YEAR, Constant.MaxYearLeaveRetrieval);
			// With N as Constant.MaxYearLeaveRetrieval, the future range runs from tomorrow to the
			// same day N years ahead and the previous range from N years back to yesterday, so the
			// three day ranges never overlap with the today query.
			calBegin.add(Calendar.DAY_OF_YEAR, 1);

			leaveList.addAll(DBUtils.getLeaves(calBegin, calEnd, userId, 0, mIsChkWait, mIsChkApprove, mIsChkReject));
		}

		if (mIsChkToday)
			leaveList.addAll(DBUtils.getLeaves(Utils.getToday(), Utils.getToday(), userId, 0, mIsChkWait, mIsChkApprove, mIsChkReject));

		if (mIsChkPrevious) {
			Calendar calBegin = Utils.getToday();
			Calendar calEnd = Utils.getToday();
			calBegin.add(Calendar.YEAR, -Constant.MaxYearLeaveRetrieval);
			calEnd.add(Calendar.DAY_OF_YEAR, -1);

			leaveList.addAll(DBUtils.getLeaves(calBegin, calEnd, userId, 0, mIsChkWait, mIsChkApprove, mIsChkReject));
		}

		// The empty message shows whenever the combined list is empty, including when the filter
		// leaves no time window selected.
		tvEmpty.setVisibility(leaveList.size() > 0 ? View.GONE : View.VISIBLE);

		return leaveList;
	}

	private void setAdapter() {
		List<Leave> leaves = getMyLeaves();

		// The adapter is built in its non-calendar display mode and is kept in mAdapter so later
		// reloads can swap items instead of rebuilding it.
		mAdapter = new LeaveListAdapter(getActivity(), leaves, LeaveListAdapter.DISPLAY_NON_CALENDAR);
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(clickListener);
	}

	/**
	 * Keeps the scroll position across a reload by saving the first fully visible position,
	 * swapping the data and scrolling back to it; it needs mAdapter to exist, which the callers
	 * check first.
	 */
	private void refreshList() {
		int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
				.findFirstCompletelyVisibleItemPosition();
		List<Leave> leaves = getMyLeaves();

		mAdapter.swapItems(leaves);
		mAdapter.notifyDataSetChanged();
		recyclerView.getLayoutManager().scrollToPosition(position);
	}

	@Override
	public void onStart() {
		// Registering here means a sticky message posted while the fragment was stopped is
		// delivered as soon as it starts again.
		super.onStart();
		// Register this class for receiving event
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregister this class for receiving event
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_stat, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the menu_stat items; unknown ids fall through to the default handling.
		switch (item.getItemId()) {
			case R.id.action_stat:
				startActivity(new Intent(getActivity(), LeaveStatActivity.class));
				return true;

			case R.id.action_filter:
				// The dialog opens showing the current flags; its result overwrites all six flags
				// together and then re-queries the list while keeping the scroll position.
				FilterLeaveDialog dialog = FilterLeaveDialog.newInstance(mIsChkWait, mIsChkApprove, mIsChkReject, mIsChkToday, mIsChkFuture, mIsChkPrevious);
				dialog.setOnDialogResultListener(new FilterLeaveDialog.OnDialogResultListener() {
					@Override
					public void onResult(boolean isChkWait, boolean isChkApprove, boolean isChkReject, boolean isChkToday, boolean isChkFuture, boolean isChkPrevious) {
						mIsChkWait = isChkWait; mIsChkApprove = isChkApprove; mIsChkReject = isChkReject;
						mIsChkToday = isChkToday; mIsChkFuture = isChkFuture; mIsChkPrevious = isChkPrevious;
						refreshList();
					}
				});
				dialog.show(getChildFragmentManager(), "FilterLeaveDialog");
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRefresh() {
		// Only starts the sync; the spinner is stopped in onMessageEvent when the update message
		// arrives.
		SyncManager.getInstance().getChangedDataFromServer();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fragments that are resumed but not shown to the user leave the shared floating button
		// alone, so only the visible page binds it.
		if (!getUserVisibleHint()) {
			return;
		}

		MainActivity activity = (MainActivity) getActivity();

		if (activity != null)
			activity.fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
					// The new leave form is given today's Calendar from Utils as epoch
					// milliseconds under the key LEAVE_INIT_DATE_MILLIS.
					intent.putExtra("LEAVE_INIT_DATE_MILLIS", Utils.getToday().getTimeInMillis());
					startActivity(intent);
				}
			});
	}

	@Override
	public void setUserVisibleHint(boolean isUserVisible) {
		super.setUserVisibleHint(isUserVisible);

		if (isUserVisible && isResumed()) {
			//Only manually call onResume if fragment is already visible
			//Otherwise allow natural fragment lifecycle to call onResume
			onResume();
		}
	}

	/**
	 * Sticky delivery hands over the last posted message on registration; it is removed once
	 * handled so the next onStart does not reload again. The spinner is stopped for every topic,
	 * but only the two data topics reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onMessageEvent(EventBusMessage event) {
		if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
			mSwipeRefresh.setRefreshing(false);
		}

		switch (event.getTopic()) {
			case DATA_UPDATED:
				EventBus.getDefault().removeStickyEvent(event);
				// A message can arrive before any adapter exists, so it builds one first and
				// otherwise swaps the items in place.
				if (mAdapter == null) setAdapter();
				else refreshList();
				break;

			case DATA_LEAVE_UPDATED:
				EventBus.getDefault().removeStickyEvent(event);
				if (mAdapter == null) setAdapter();
				else refreshList();
				break;
		}
	}


	/**
	 * Opens the preview screen for the tapped leave, passing only its id.
	 */
	LeaveListAdapter.OnItemClickListener clickListener = new LeaveListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, Leave leave, int position) {
			Intent intent = new Intent(getActivity(), PreviewLeaveActivity.class);
			intent.putExtra("EXTRA_LEAVE_ID", leave.getLeaveId());
			startActivity(intent);
		}
	};

}
