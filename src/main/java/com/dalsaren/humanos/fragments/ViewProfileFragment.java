/*
 * Shows the user's own profile as a list of contact details and opens the vaccine record list when
 * a vaccine history entry is tapped. onCreate loads the profile through DBUtils, and onCreateView
 * builds the RecyclerView and its adapter from it. onActivityResult reloads the profile and
 * rebuilds the adapter after an OK result for request code 3. setAdapter reads mMyProfile, so the
 * load in onCreate must stay ahead of view creation.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.VaccineRecordListActivity;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.views.adapters.UriListAdapter;

import java.util.List;

public class ViewProfileFragment extends Fragment {

	public static final String FRAGMENT_NAME = "VIEW_PROFILE_FRAGMENT";
	private RecyclerView recyclerView;
	private UriListAdapter mAdapter;
	Contact mMyProfile;

	public static ViewProfileFragment newInstance() {
		ViewProfileFragment fragment = new ViewProfileFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	public ViewProfileFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
		// Loaded here so that setAdapter, reached from onCreateView, has a profile to read the
		// details, names and contact code from.
		mMyProfile = DBUtils.loadProfile();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.fragment_view_profile, container, false);

		initInstances(rootView);
		
		return rootView;
	}

	private void initInstances(View rootView) {
		recyclerView = rootView.findViewById(R.id.recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		setAdapter();

		// mItemClickListener is set by a field initializer, so it already exists when this line
		// attaches it.
		mAdapter.setOnItemClickListener(mItemClickListener);

	}
	
	private void setAdapter() {
		// Each call builds a fresh adapter from the current mMyProfile and replaces the one in the
		// RecyclerView, which is how a reload in onActivityResult reaches the screen.
		List<ContactDetail> contactDetailList = DBUtils.getOrderedUri(mMyProfile);
		mAdapter = new UriListAdapter(getActivity(), contactDetailList, mMyProfile.getFName(), mMyProfile.getLName(), mMyProfile.getContactCode(), mMyProfile.getFNameOption(), mMyProfile.getLNameOption());
		recyclerView.setAdapter(mAdapter);
	}

	UriListAdapter.OnItemClickListener  mItemClickListener = new UriListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, ContactDetail viewModel, int pos) {
			// The stored contact type number is used as an index into the enum's declaration
			// order, so 0 picks the first constant; a value outside that range throws
			// ArrayIndexOutOfBoundsException.
			enumContactType contactType = enumContactType.values()[viewModel.getContactType().intValue()];
			switch (contactType) {
				// Only vaccine history entries react to a tap; every other type falls through the
				// switch and nothing happens.
				case VaccineHistory: {
					Intent intent = new Intent(getActivity(), VaccineRecordListActivity.class);
					// Opens the record list with the approval flag set to false.
					intent.putExtra("EXTRA_IS_APPROVED", false);
					startActivity(intent);
					break;
				}
			}
		}
	};

	private void init(Bundle bundle) {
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK return here, so a cancelled screen leaves the shown profile
		// unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}


		// Reload the profile after it was shown/edited
		if (requestCode == 3) {
			mMyProfile = DBUtils.loadProfile();
			setAdapter();
		}

	}
}
