/*
 * Fetches from the server, and lists, the user's approved leaves for one year. The year comes from
 * the arguments and can be changed later through changeYear. callService cancels any request still
 * in flight and enqueues a new one, so only the latest response updates the list. The first
 * successful response builds the adapter and later ones swap items while keeping the scroll
 * position. Server errors appear in an AlertDialog and network failures as a toast.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.views.adapters.LeaveStatDetailAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveStatDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private RecyclerView recyclerView;
	private LeaveStatDetailAdapter mAdapter;
	private SwipeRefreshLayout mSwipeRefresh;
	private TextView tvEmpty;
	/**
	 * The latest request, kept so the next callService can cancel it.
	 */
	private Call<ResultLeaveOnlineDao> mCall;
	/**
	 * The current-year default is always replaced in onCreate; if the arguments lack YEAR, getInt
	 * gives 0.
	 */
	private int mSelectedYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

	public LeaveStatDetailFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param year
	 * @return A new instance of fragment LeaveStatDetailFragment.
	 */
	public static LeaveStatDetailFragment newInstance(int year) {
		LeaveStatDetailFragment fragment = new LeaveStatDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("YEAR", year);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here, so the fragment has to be created through
		// newInstance.
		mSelectedYear = getArguments().getInt("YEAR");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.simple_recycle_view, container, false);
		initInstances(view);
		return view;
	}

	private void initInstances(View rootView) {
		tvEmpty = rootView.findViewById(R.id.tvEmpty);
		tvEmpty.setText(getString(R.string.no_leave_items));

		mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

		recyclerView = rootView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// On first display this call and the one in onResume both run; the second cancels the
		// first, whose onFailure then returns early.
		callService();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		callService();
	}

	@Override
	public void onDestroy() {
		dismissRefreshing();

		super.onDestroy();
	}

	private void setAdapter(List<LeaveModel> leaves) {

		// The empty message is set on both the build path and the swap path.
		tvEmpty.setVisibility(leaves.size() > 0 ? View.GONE : View.VISIBLE);

		mAdapter = new LeaveStatDetailAdapter(getActivity(), leaves);
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnAttachFileClickListener(attachFileClickListener);
		mAdapter.setOnItemClickListener(itemClickListener);
	}

	private void refreshList(List<LeaveModel> leaves) {

		tvEmpty.setVisibility(leaves.size() > 0 ? View.GONE : View.VISIBLE);

		// Saves the first fully visible row so the reload does not jump to the top.
		int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
				.findFirstCompletelyVisibleItemPosition();

		mAdapter.swapItems(leaves);
		mAdapter.notifyDataSetChanged();
		recyclerView.getLayoutManager().scrollToPosition(position);
	}

	private void dismissRefreshing() {
		// Stop the refresh animation
		if (mSwipeRefresh.isRefreshing()) mSwipeRefresh.setRefreshing(false);
	}

	private void callService() {
		mSwipeRefresh.setRefreshing(true);

		// The year and the approved status value are both sent as strings.
		Call<ResultLeaveOnlineDao> call = HttpManager.getInstance().getService().getLeave4UserLeaveList(String.valueOf(mSelectedYear), String.valueOf(enumLeaveStatus.Approved.getValue()));
		if (mCall != null) mCall.cancel();
		mCall = call;

		call.enqueue(new Callback<ResultLeaveOnlineDao>() {
			@Override
			public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {
				// Any exception while handling the response, such as a NullPointerException from a
				// missing body, is caught below and shown in an error dialog if the fragment is
				// still attached.
				try {
					dismissRefreshing();

					if (response.isSuccessful()) {
						ResultLeaveOnlineDao resultObj = response.body();

						// A successful HTTP reply can still carry a server error code; only
						// SUCCESS updates the list, and any other code shows the server's error
						// detail.
						if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){
							List<LeaveModel> leaves = resultObj.getData().getLeave();
							if (mAdapter == null) setAdapter(leaves);
							else refreshList(leaves);
						} else {
							if (getFragmentManager() != null)
								// Show error dialog
								AlertDialog.newInstance(getString(R.string.error), resultObj.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
						}
					} else {
						// A failed HTTP status shows the response message instead.
						if (getFragmentManager() != null)
							AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
					}

				} catch (Exception ex) {
					if (getActivity() != null && isAdded()) {
						dismissRefreshing();

						if (getFragmentManager() != null)
							AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
					}
				}
			}

			@Override
			public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable t) {
				// Cancelling an older call in callService makes Retrofit report it here, and it is
				// ignored so no toast appears for it.
				if (call.isCanceled()) return;
				if (getActivity() != null && isAdded()) {
					dismissRefreshing();

					// Uses the context from Contextor rather than the fragment's own.
					Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
				}
			}
		});
	}

	/**
	 * Switches to another year and reloads at once, cancelling any request for the old year.
	 */
	public void changeYear(final int selectedYear) {
		mSelectedYear = selectedYear;

		callService();
	}

	LeaveStatDetailAdapter.OnAttachFileClickListener attachFileClickListener = new LeaveStatDetailAdapter.OnAttachFileClickListener() {

		@Override
		public void onItemClick(final View view, final LeaveModel leave, final int position) {
			// The link is the constant base URL joined to the attached file name and is opened by
			// whichever app handles ACTION_VIEW for it.
			String path = Constant.AttachFileUrl + leave.getAttnFile();
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(path));
			startActivity(browserIntent);
		}
	};

	@Override
	public void onRefresh() {
		// A pull-down sends the same request again; callService turns the spinner on and the
		// response handlers turn it off.
		callService();
	}

	LeaveStatDetailAdapter.OnItemClickListener itemClickListener = new LeaveStatDetailAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(final View view, final LeaveModel leaveModel, final int position) {
			// Opens the preview screen for the tapped leave, passing only its id.
			Intent intent = new Intent(getActivity(), PreviewLeaveActivity.class);
			intent.putExtra("EXTRA_LEAVE_ID", leaveModel.getLeaveId());
			startActivity(intent);
		}
	};

}
