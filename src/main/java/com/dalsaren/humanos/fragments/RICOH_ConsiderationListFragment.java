/*
 * Fetches the approval tasks of one approval type for one object id from the HTTP service each
 * time the screen resumes, and shows them in a vertical RecyclerView. newInstance packs the type,
 * object id and action flag into the arguments Bundle, and onCreate reads them back. onCreateView
 * binds the views. onResume starts an asynchronous request; a successful reply replaces the list
 * and builds a fresh adapter, while a failed one opens an error dialog.
 */
package com.dalsaren.humanos.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumApprovalType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ApprovalTaskItem;
import com.dalsaren.humanos.models.result.ResultApprovalTask;
import com.dalsaren.humanos.views.adapters.RICOH_ConsiderationListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RICOH_ConsiderationListFragment extends Fragment {

    private static final String ARG_APPROVAL_TYPE = "REQUEST_TYPE";
    private static final String ARG_OBJ_ID = "OBJ_ID";
    private static final String ARG_USE_ACTION = "USE_ACTION";

    private List<ApprovalTaskItem> listApprovalTask = new ArrayList<>();

    private enumApprovalType mApprovalType;

    private long mObjId;

    private Context ctx;
    private boolean mUseAction;
    private View viewTitleHorizontalHeaderLine;

    private RecyclerView recyclerView;
    private LinearLayout lyt_consideration;
    private RICOH_ConsiderationListAdapter mAdapter;

    public RICOH_ConsiderationListFragment() {
        // Required empty public constructor
    }

    public static RICOH_ConsiderationListFragment newInstance(enumApprovalType approvalType, long objId, boolean useAction) {
        RICOH_ConsiderationListFragment fragment = new RICOH_ConsiderationListFragment();
        Bundle args = new Bundle();
        // The type is stored as its getValue() int, and onCreate later uses that int directly as a
        // position in enumApprovalType.values().
        args.putInt(ARG_APPROVAL_TYPE, approvalType.getValue());
        args.putLong(ARG_OBJ_ID, objId);
        args.putBoolean(ARG_USE_ACTION, useAction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter receives this context from the Contextor singleton, not from the host
        // activity.
        ctx = Contextor.getInstance().getContext();

        if (getArguments() != null) {
            // Missing keys fall back to position 0, object id 0 and a false action flag.
            mApprovalType = enumApprovalType.values()[getArguments().getInt(ARG_APPROVAL_TYPE, 0)];
            mObjId = getArguments().getLong(ARG_OBJ_ID, 0);
            mUseAction = getArguments().getBoolean(ARG_USE_ACTION, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ricoh_consideration_list, container, false);

        initInstance(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must run before setAdapter, because setAdapter uses recyclerView and lyt_consideration.
     */
    private void initInstance(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        lyt_consideration = view.findViewById(R.id.lyt_consideration);

        viewTitleHorizontalHeaderLine = view.findViewById(R.id.viewTitleHorizontalHeaderLine);
        viewTitleHorizontalHeaderLine.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        // The whole block is hidden when there is nothing to show: an empty list gives GONE, and a
        // list of 3 tasks gives VISIBLE.
        lyt_consideration.setVisibility(listApprovalTask.size() > 0 ? View.VISIBLE : View.GONE);

        //set data and list adapter
        mAdapter = new RICOH_ConsiderationListAdapter(ctx, listApprovalTask, mUseAction, mApprovalType);
        // Each successful load builds a new adapter over the current list and replaces the
        // previous one, so no adapter state carries over between loads.
        recyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request runs on every resume, so coming back from another screen reloads the list
        // from the server.
        loadApprovalTaskItem();
    }

    private void loadApprovalTaskItem() {
        // enqueue returns at once, and the result arrives later in one of the two callbacks below.
        HttpManager.getInstance().getService().getApprovalTaskByType(mApprovalType.getValue(), mObjId).enqueue(new Callback<ResultApprovalTask>() {
            @Override
            public void onResponse(Call<ResultApprovalTask> call, Response<ResultApprovalTask> response) {
                // The answer can arrive after the screen is gone.
                if (!isAdded())
                    return;
                if (response.isSuccessful()) {
                    ResultApprovalTask task = response.body();
                    // A successful HTTP reply with no body is ignored, and the old list stays on
                    // screen.
                    if (task != null) {
                        // The list is replaced only when the server's own error code is SUCCESS;
                        // otherwise its error detail is shown and the old list is kept.
                        if (task.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            listApprovalTask = task.getData().getApprovalTaskList();
                            setAdapter();
                        } else {
                            Utils.showDialogError(getChildFragmentManager(), task.getResultDao().getErrorDetail());
                        }
                    }
                } else {
                    // Covers HTTP replies outside the success range.
                    Utils.showDialogError(getChildFragmentManager(), response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<ResultApprovalTask> call, Throwable t) {
                // Covers network or parsing failures; the isAdded check keeps a late failure from
                // using a detached fragment's child manager.
                if (isAdded())
                    Utils.showDialogError(getChildFragmentManager(), t.getMessage());
            }
        });
    }

    /**
     * The click handler has an empty body, so an item click routed to it does nothing.
     */
    RICOH_ConsiderationListAdapter.OnItemClickListener onItemClickListener = new RICOH_ConsiderationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ApprovalTaskItem obj, int position) {

        }
    };
}
