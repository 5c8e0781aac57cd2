/*
 * Shows a two-tile grid summarizing master data, read from the local database: one tile counts
 * office, client and private locations together, the other counts projects. While started, the
 * fragment listens on the default EventBus and asks SyncManager for changed server data, and
 * pulling to refresh asks again. A DATA_UPDATED message rebuilds the counts and stops the refresh
 * spinner, and every resume recounts as well. Tapping a tile opens the location or project screen,
 * chosen by the tile's position.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MasterLocationActivity;
import com.dalsaren.humanos.activities.MasterProjectActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumMasterDataType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.MasterDataItem;
import com.dalsaren.humanos.views.adapters.MasterDataGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterDataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout lytSwipeRefresh;

    private RecyclerView recyclerView;
    /**
     * Public, and null until onCreateView has run setAdapter; the event handler checks it to
     * decide between building and refreshing.
     */
    public MasterDataGridAdapter mAdapter;

    public static MasterDataFragment newInstance() {
        MasterDataFragment instance = new MasterDataFragment();
        return instance;
    }

    public MasterDataFragment() {
        // Default Constructor
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.simple_recycle_view, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        // Init Properties
        recyclerView = rootView.findViewById(R.id.recyclerView);
        int gridColumnCount = Utils.getGridSpanCount(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridColumnCount));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // set the SwipeRefreshLayout
        lytSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        // The fragment itself handles the pull gesture through onRefresh.
        lytSwipeRefresh.setOnRefreshListener(this);
        lytSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        // Init Adapter
        setAdapter();
    }

    private void setAdapter() {
        List<MasterDataItem> items = makeMasterDataItems();
        mAdapter = new MasterDataGridAdapter(getActivity(), items);
        recyclerView.setAdapter(mAdapter);

        // Set Listeners
        mAdapter.setOnItemClickListener(clickListener);
    }

    private void refreshList(){

        // GridLayoutManager extends LinearLayoutManager, so this cast holds; the first fully
        // visible tile is remembered so the grid does not jump after the data swap.
        int positionIndex = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        List<MasterDataItem> items = makeMasterDataItems();
        // The existing adapter is reused with fresh items, and notifyDataSetChanged redraws every
        // tile since any count may have changed.
        mAdapter.swapItems(items);
        mAdapter.notifyDataSetChanged();

        recyclerView.getLayoutManager().scrollToPosition(positionIndex);
    }

    private List<MasterDataItem> makeMasterDataItems() {

        // The same three false flags are passed for each type, so the three lists are queried with
        // identical options.
        List<MasLocation> officeLocations = DBUtils.getLocations(enumLocationType.OFFICE, false, false, false);
        List<MasLocation> clientLocations = DBUtils.getLocations(enumLocationType.CLIENT, false, false, false);
        List<MasLocation> privateLocations = DBUtils.getLocations(enumLocationType.PRIVATE, false, false, false);
        List<MasProject> projects = DBUtils.getAllProjects();

        // The location tile shows one total over all three types, e.g. 3 office, 2 client and 1
        // private location give 6.
        MasterDataItem item_location = new MasterDataItem(enumMasterDataType.Location, getResources().getString(R.string.locations), officeLocations.size() + clientLocations.size() + privateLocations.size());
        MasterDataItem item_project = new MasterDataItem(enumMasterDataType.Project, getResources().getString(R.string.projects), projects.size());

        List<MasterDataItem> datas = new ArrayList<>();
        // Insertion order fixes tile positions, locations at 0 and projects at 1, which the click
        // listener relies on.
        datas.add(item_location);
        datas.add(item_project);

        return datas;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus throws if the same subscriber registers
        // twice, so keep the pair balanced.
        EventBus.getDefault().register(this);

        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts on every resume so edits made in the location or project screens show on
        // return.
        refreshList();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        switch (message.getTopic()){

            case DATA_UPDATED:
                if(mAdapter == null)
                    setAdapter();
                else
                    refreshList();

                // Only this message ends a pull-to-refresh, so the spinner keeps turning until a
                // DATA_UPDATED arrives.
                if(lytSwipeRefresh.isRefreshing())
                    lytSwipeRefresh.setRefreshing(false);
                break;
        }
    }

    MasterDataGridAdapter.OnItemClickListener clickListener = new MasterDataGridAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, MasterDataItem item, int pos) {

            // Dispatches on position, not on the item's type; positions other than 0 and 1 do
            // nothing, and reordering or adding tiles in makeMasterDataItems needs a matching
            // change here.
            switch (pos) {
                case 0:
                    // Locations
                    Intent intent = new Intent(getActivity(), MasterLocationActivity.class);
                    ActivityCompat.startActivity(getActivity(), intent, null);
                    break;
                case 1:
                    // Projects
                    intent = new Intent(getActivity(), MasterProjectActivity.class);
                    ActivityCompat.startActivity(getActivity(), intent, null);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Only starts the request; the grid and spinner are updated later in onMessageEvent.
        SyncManager.getInstance().getChangedDataFromServer();
    }
}
