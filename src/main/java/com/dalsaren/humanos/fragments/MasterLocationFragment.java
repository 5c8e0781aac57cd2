/*
 * Lists the locations of one type from the local database and opens an editor for the tapped
 * location. The type and a current position travel in the argument bundle built by newInstance and
 * are read back in onCreate. Each time the list is built or the fragment resumes, a non-empty
 * search query from the hosting activity filters the adapter. While started, the fragment is a
 * sticky EventBus subscriber and rebuilds the adapter on each DATA_UPDATED message.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.activities.MasterLocationActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.views.adapters.LocationListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterLocationFragment extends Fragment {

	enumLocationType mLocationType;
	private Location mCurrentLocation;
	private RecyclerView recyclerView;
	private LocationListAdapter mAdapter;


	/**
	 * Use this factory rather than the bare constructor, since onCreate reads the arguments bundle
	 * unconditionally.
	 */
	public static MasterLocationFragment newInstance(enumLocationType locationType, Location currentLocation) {
		MasterLocationFragment instance = new MasterLocationFragment();

		Bundle args = new Bundle();
		args.putInt("LOCATION_TYPE", locationType.getValue());
		args.putParcelable("CURRENT_LOCATION", currentLocation);
		instance.setArguments(args);

		return instance;
	}

	public MasterLocationFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);

		// Bind arguments to fields
		mLocationType = enumLocationType.values()[getArguments().getInt("LOCATION_TYPE")];
		mCurrentLocation = getArguments().getParcelable("CURRENT_LOCATION");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_fragment_choose_location, container, false);
		initInstances(view);
		return view;
	}

	private void initInstances(View rootView) {
		setHasOptionsMenu(false);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		setAdapter();
	}

	private void setAdapter() {
		List<MasLocation> locations = DBUtils.getLocations(mLocationType, false, false, false);
		mAdapter = new LocationListAdapter(getActivity(), locations, null);
		recyclerView.setAdapter(mAdapter);

		// Runs after the adapter is attached so a rebuilt list keeps the current search; an empty
		// query leaves the full list.
		applyFilter();

		mAdapter.setOnItemClickListener(new LocationListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, MasLocation item, int position) {
				Intent intent = new Intent(getActivity(), EditMasterLocationActivity.class);
				// The whole MasLocation is passed as an extra, so it must be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("LOCATION", item);
				startActivity(intent);
			}
		});
	}

	public LocationListAdapter getAdapter(){
		return mAdapter;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);

		SyncManager.getInstance().getChangedDataFromServer();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		// Reapplies the search on return, since the query may have changed while another page or
		// screen was shown.
		applyFilter();
		super.onResume();
	}

	private void applyFilter() {
		// The host must be MasterLocationActivity; any other host throws ClassCastException here.
		MasterLocationActivity activity = (MasterLocationActivity)getActivity();
		SearchView searchView = activity.getSearchView();

		if(searchView != null && searchView.getQuery().length() > 0 && mAdapter != null) {
			mAdapter.getFilter().filter(searchView.getQuery());
		}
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

	/**
	 * As a sticky subscriber, registering in onStart immediately delivers the latest sticky
	 * EventBusMessage, so the list can rebuild right at start.
	 */
	@Subscribe(sticky = true,  threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBusMessage message) {
		switch (message.getTopic()){

			case DATA_UPDATED:
				// Builds a new adapter from a fresh query instead of swapping items, which also
				// reattaches the click listener and reapplies the filter.
				setAdapter();
				break;
		}
	}

	public interface FragmentListener {

		void onLocationItemClicked(MasLocation item);
	}

}
