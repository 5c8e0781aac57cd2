/*
 * Lists location-distance entries fetched from the server and hands the tapped entry to the host
 * activity. newInstance stores an origin id, its text and a request type; onCreate reads them
 * back, and onCreateView prepares the RecyclerView. It then loads the origin list for type 1 or
 * the destination list for the given origin for type 2. Each load shows a blocking progress dialog
 * and enqueues a Retrofit call. On success the call replaces masLocationDistanceList and builds a
 * fresh adapter; any error goes to Utils.showCallServiceError. The host activity must implement
 * FragmentListener, because item clicks are delivered by casting it.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.item.MasAutoLocationModel;
import com.dalsaren.humanos.models.result.result.ResultLocationDistanceListDao;
import com.dalsaren.humanos.views.adapters.LocationDistanceAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectLocationDistanceFragment extends Fragment {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LocationDistanceAdapter mAdapter;
    /**
     * Starts empty. Each successful response replaces the whole list rather than appending to it,
     * and setAdapter then wraps the new list.
     */
    private List<MasAutoLocationModel> masLocationDistanceList = new ArrayList<>();

    private MasAutoLocationModel mSelectedLocationFrom;
    private long mFromLocationID;
    /**
     * Stays 0 when the argument is missing. In that case neither load runs and the RecyclerView
     * never gets an adapter.
     */
    private int mRequestType=0;
    private String mFromLocationText="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_location_distance, container, false);
        initInstances(view);
        return view;
    }

    public SelectLocationDistanceFragment() {
    }

    public static SelectLocationDistanceFragment newInstance(long fromLocationID, String fromLocationText, int requestType) {
        SelectLocationDistanceFragment fragment = new SelectLocationDistanceFragment();
        Bundle args = new Bundle();
        args.putLong("EXTRA_FROM_LOCATION_ID", fromLocationID);
        args.putString("EXTRA_FROM_LOCATION_TEXT", fromLocationText);
        args.putInt("EXTRA_REQUEST_TYPE", requestType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        mFromLocationID = getArguments().getLong("EXTRA_FROM_LOCATION_ID", 0);
        // May be null if no text was passed. It is forwarded unchanged to the destination request.
        mFromLocationText = getArguments().getString("EXTRA_FROM_LOCATION_TEXT");
        mRequestType = getArguments().getInt("EXTRA_REQUEST_TYPE", 0);

    }

    private void init(Bundle savedInstanceState) {

    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Type 1 loads origins. Type 2 loads destinations reachable from mFromLocationID. Any
        // other value leaves the list empty.
        if(mRequestType==1){
            getFromLocationDistanceData();
        }
        else if(mRequestType==2){
            getToLocationDistanceData(mFromLocationID, mFromLocationText);
        }
    }

    /**
     * Runs after every successful response and creates a new adapter instead of notifying the old
     * one, so the adapter always holds the list just assigned.
     */
    private void setAdapter(){
        mAdapter = new LocationDistanceAdapter(getActivity(), masLocationDistanceList, null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LocationDistanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MasAutoLocationModel location, int pos) {
                ((FragmentListener)(getActivity())).onItemClicked(location);
            }
        });
    }

    /**
     * Implemented by the host activity. It receives the entry the user tapped.
     */
    public interface FragmentListener {
        void onItemClicked(MasAutoLocationModel location);
    }

    /**
     * The progress dialog is shown before the request and dismissed in the callbacks. onFailure
     * dismisses it only while the fragment is still added.
     */
    private void getFromLocationDistanceData(){
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        Call<ResultLocationDistanceListDao> resultDaoCall = HttpManager.getInstance().getService().getFromLocationDistanceData();
        // Retrofit on Android runs the call off the main thread and delivers these callbacks on
        // the main thread, so views can be touched here.
        resultDaoCall.enqueue(new Callback<ResultLocationDistanceListDao>() {
            @Override
            public void onResponse(Call<ResultLocationDistanceListDao> call, Response<ResultLocationDistanceListDao> response) {
                try{
                    // Dismissed first so the dialog closes even when the parsing below throws.
                    progressDialog.dismiss();
                    if(response.isSuccessful()) {
                        ResultLocationDistanceListDao listDao = response.body();
                        // A missing body, result or data object throws here. The catch block then
                        // shows the exception message instead of the server's error detail.
                        if (listDao.getResultDao().getErrorCode()== enumSyncErrorCode.SUCCESS){
                            masLocationDistanceList = listDao.getData().getLocationDistanceList();
                            setAdapter();
                        }else {
                            if (getParentFragmentManager() != null)
                                Utils.showCallServiceError(getParentFragmentManager(), listDao.getResultDao().getErrorDetail());
                        }
                    }
                    else {
                        if (getParentFragmentManager() != null)
                            Utils.showCallServiceError(getParentFragmentManager(), response.message());
                    }
                }
                catch (Exception e) {
                    // Shows the error only while the fragment is attached, because the response
                    // can arrive after the user has left this screen.
                    if (getActivity() != null && isAdded()) {
                        progressDialog.dismiss();
                        if (getParentFragmentManager() != null)
                            Utils.showCallServiceError(getParentFragmentManager(), e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResultLocationDistanceListDao> call, Throwable t) {
                // Covers network and conversion failures. The message is the generic network-error
                // string, taken from the application context.
                if (getActivity() != null && isAdded()) {
                    progressDialog.dismiss();
                    Utils.showCallServiceError(getParentFragmentManager(), Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Same flow as getFromLocationDistanceData, except the request is scoped by the chosen origin.
     */
    private void getToLocationDistanceData(long fromLocationID, String fromLocationText){
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        // Sends both the origin id and its display text to the service.
        Call<ResultLocationDistanceListDao> resultDaoCall = HttpManager.getInstance().getService().getToLocationDistanceData(fromLocationID, fromLocationText);
        resultDaoCall.enqueue(new Callback<ResultLocationDistanceListDao>() {
            @Override
            public void onResponse(Call<ResultLocationDistanceListDao> call, Response<ResultLocationDistanceListDao> response) {
                try{
                    progressDialog.dismiss();
                    if(response.isSuccessful()) {
                        ResultLocationDistanceListDao listDao = response.body();
                        if (listDao.getResultDao().getErrorCode()== enumSyncErrorCode.SUCCESS){
                            masLocationDistanceList = listDao.getData().getLocationDistanceList();
                            setAdapter();
                        }else {
                            if (getParentFragmentManager() != null)
                                Utils.showCallServiceError(getParentFragmentManager(), listDao.getResultDao().getErrorDetail());
                        }
                    }
                    else {
                        if (getParentFragmentManager() != null)
                            Utils.showCallServiceError(getParentFragmentManager(), response.message());
                    }
                }
                catch (Exception e) {
                    if (getActivity() != null && isAdded()) {
                        progressDialog.dismiss();
                        if (getParentFragmentManager() != null)
                            Utils.showCallServiceError(getParentFragmentManager(), e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResultLocationDistanceListDao> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    progressDialog.dismiss();
                    Utils.showCallServiceError(getParentFragmentManager(), Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

}
