/*
 * Lists one year's vaccine records from the server in a RecyclerView with pull-to-refresh, using
 * the distinct vaccine type names as headers. The year comes from the arguments, falls back to the
 * current year, and can be changed later through getChangeYear. Initial view setup, a swipe, every
 * resume and each year change all reload through callService. The first successful response builds
 * the adapter, and later ones swap its records while keeping the scroll position. A flag read once
 * when the class loads decides whether records can be added or opened.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.VaccineRecordDetailActivity;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestVaccineRecordItem;
import com.dalsaren.humanos.models.result.ResultVaccineRecordListDao;
import com.dalsaren.humanos.views.adapters.VaccineRecordWithHeaderListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VaccineRecordListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read once when the class is initialised, with a default of false. It controls the add
     * button's visibility and whether item clicks are wired; later changes to the setting are not
     * seen while the class stays loaded.
     */
    private static final boolean isEmployeeCanUpdatePersonalInfo = DBUtils.getBoolEnvironment("EmployeeCanUpdatePersonalInfo", false);
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recyclerView;
    private VaccineRecordWithHeaderListAdapter mAdapter;
    private TextView tvHeaderVaccine;
    /**
     * Starts as the current calendar year in the device's time zone. onCreate replaces it with the
     * YEAR argument whenever arguments exist.
     */
    private int mSelectedYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

    public static VaccineRecordListFragment newInstance(int year) {
        VaccineRecordListFragment fragment = new VaccineRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("YEAR", year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 for a missing key; newInstance always supplies YEAR.
            mSelectedYear = getArguments().getInt("YEAR");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extra_vaccine_record, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View view) {
        mSwipeRefresh = view.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fab.setVisibility(isEmployeeCanUpdatePersonalInfo ? View.VISIBLE : View.GONE);
        fab.setOnClickListener(onClickedFab());
        // onResume also calls callService, so a first display requests the list twice, and
        // whichever response arrives later refreshes the list.
        callService();
    }

    private void callService() {
        Call<ResultVaccineRecordListDao> call = HttpManager.getInstance().getService().getYearVaccine(mSelectedYear);
        call.enqueue(new Callback<ResultVaccineRecordListDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultVaccineRecordListDao> call, @NonNull Response<ResultVaccineRecordListDao> response) {
                try {
                    // The refresh spinner stops before any branch, so it clears on success, on a
                    // server error and on a non-2xx status alike.
                    dismissRefreshing();
                    if (response.isSuccessful()) {
                        ResultVaccineRecordListDao obj = response.body();
                        assert obj != null;
                        if (obj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // String.valueOf turns a null type name into the text "null" rather
                            // than failing.
                            List<RequestVaccineRecordItem> records = obj.getData().getRequestVaccineRecord();
                            List<String> lstTypeNames = new ArrayList<>();
                            List<Integer> lstSubTypeIDs = new ArrayList<>();
                            for (RequestVaccineRecordItem m : records) {
                                lstTypeNames.add(String.valueOf(m.getVaccineTypeName()));
                                lstSubTypeIDs.add((int) m.getVaccineSubTypeID());
                            }
                            // Distinct type names, keeping their first-seen order
                            Set<String> set = new LinkedHashSet<>(lstTypeNames);
                            // For type names A, B, A, the set keeps A, B in that order, and this
                            // becomes the header list handed to the adapter.
                            lstTypeNames = new ArrayList<>(set);
                            // Only the first successful load creates the adapter with header
                            // names. Later loads go through refreshList, which passes the records
                            // but not the header names.
                            if (mAdapter == null) {
                                setAdapter(records, lstTypeNames);
                            } else {
                                refreshList(records);
                            }
                        } else if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), obj.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                        }
                    } else if (getFragmentManager() != null) {
                        AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception e) {
                    // Any exception while reading the response becomes an alert with its message,
                    // but only while the fragment is attached.
                    if (getActivity() != null && isAdded()) {
                        dismissRefreshing();
                        if (getFragmentManager() != null)
                            AlertDialog.newInstance(getString(R.string.error), e.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultVaccineRecordListDao> call, @NonNull Throwable t) {
                // On a network failure, the list keeps whatever it last showed and a toast reports
                // the error.
                if (getActivity() != null && isAdded()) {
                    dismissRefreshing();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    private void setAdapter(List<RequestVaccineRecordItem> mVaccineItems, List<String> subTypeNames) {
        mAdapter = new VaccineRecordWithHeaderListAdapter(getActivity(),
                mVaccineItems, 1, subTypeNames);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Item clicks are wired only when the flag allows editing; otherwise tapping a record does
        // nothing here.
        if (isEmployeeCanUpdatePersonalInfo)
            mAdapter.setOnItemClickListener(clickListener);
    }

    private void refreshList(List<RequestVaccineRecordItem> mItems) {
        // The first fully visible position is saved before the swap and restored after
        // notifyDataSetChanged. For example, a user at position 12 lands on position 12 of the new
        // list.
        int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(mItems);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(pos);
    }

    private void dismissRefreshing() {
        // The indicator is cleared only when it is showing, so loads not started by a swipe leave
        // it untouched.
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }

    VaccineRecordWithHeaderListAdapter.OnItemClickListener clickListener = new VaccineRecordWithHeaderListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RequestVaccineRecordItem obj) {
            // Opens the detail screen for an existing record, passing both its id and the record
            // itself.
            Intent intent = new Intent(getActivity(), VaccineRecordDetailActivity.class);
            intent.putExtra("EXTRA_OBJ_ID", obj.getVaccineRecordID());
            intent.putExtra("EXTRA_OBJ", obj);
            startActivity(intent);
        }
    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    mSelectedYear = Integer.parseInt(tab.getText().toString());
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    View.OnClickListener onClickedFab() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fab:
                        Intent intent = new Intent(getActivity(), VaccineRecordDetailActivity.class);
                        // The add button passes id 0 and no record object to the detail screen.
                        intent.putExtra("EXTRA_OBJ_ID", 0);
                        startActivity(intent);
                        break;
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the currently selected year.
        callService();
    }

    @Override
    public void onResume() {
        super.onResume();
        callService();
    }

    /**
     * Switches the year and reloads at once. The existing adapter is refreshed rather than
     * rebuilt.
     */
    public void getChangeYear(int m) {
        mSelectedYear = m;
        callService();
    }
}
