/*
 * Shows a list of vaccine sub types narrowed to one vaccine type, preselects one by ID, and hands
 * the tapped item to a listener the caller supplies. newInstance packs the full list and both IDs
 * into the arguments bundle. onCreateDialog copies them into fields, and onCreateView builds the
 * list from those fields, so the argument read has to happen before initInstances runs. A chosen
 * item leaves only through OnDialogResultListener, which the caller sets with
 * setOnDialogResultListener.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.models.result.RequestVaccineSubType;
import com.dalsaren.humanos.views.adapters.VaccineSubTypeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VaccineSubTypeDialog extends DialogFragment {

    public static final String EXTRA_OBJ = "EXTRA_OBJ";
    private OnDialogResultListener onDialogResultListener;
    private RecyclerView recyclerView;
    private VaccineSubTypeListAdapter mAdapter;
    /**
     * Holds the full, unfiltered list from the arguments; initInstances copies the matching items
     * into a separate list.
     */
    List<RequestVaccineSubType> mVaccineSubTypeItemList;
    long mVaccineTypeID = 0;
    /**
     * Zero means nothing is preselected, because the match in initInstances requires a positive
     * ID.
     */
    long mVaccineSubTypeID = 0;
    public static final String EXTRA_VACCINE_SUB_TYPE_ID = "EXTRA_VACCINE_SUB_TYPE_ID";
    public static final String EXTRA_VACCINE_TYPE_ID = "EXTRA_VACCINE_TYPE_ID";
    RequestVaccineSubType mLastSelectedType;

    public interface OnDialogResultListener {
        public void onPositiveResult(RequestVaccineSubType result);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * The list is cast to ArrayList to fit the bundle, so callers must pass an ArrayList or the
     * cast throws ClassCastException.
     */
    public static VaccineSubTypeDialog newInstance(List<RequestVaccineSubType> vaccineSubTypeItems, long selectedSubTypeID, long vaccineTypeID) {
        VaccineSubTypeDialog frag = new VaccineSubTypeDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_OBJ, (ArrayList<RequestVaccineSubType>) vaccineSubTypeItems);
        args.putLong(EXTRA_VACCINE_SUB_TYPE_ID, selectedSubTypeID);
        args.putLong(EXTRA_VACCINE_TYPE_ID, vaccineTypeID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These reads fill the fields that initInstances uses to filter and preselect.
        mVaccineSubTypeItemList = getArguments().getParcelableArrayList(EXTRA_OBJ);
        mVaccineSubTypeID = getArguments().getLong(EXTRA_VACCINE_SUB_TYPE_ID);
        mVaccineTypeID = getArguments().getLong(EXTRA_VACCINE_TYPE_ID);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vaccine_sub_type, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        CopyOnWriteArrayList<RequestVaccineSubType> subList = new CopyOnWriteArrayList<>();

        // Keep only the sub types belonging to the chosen vaccine type
        if (mVaccineSubTypeItemList.size() > 0) {
            // Each item goes through two separate tests. The first keeps it when its type matches:
            // types 1, 1, 2 with mVaccineTypeID 1 give a two-item sub list. The second remembers
            // the item whose ID equals mVaccineSubTypeID, searching the whole list rather than
            // only the kept items; if several match, the last one wins.
            for (RequestVaccineSubType i: mVaccineSubTypeItemList) {
                if (i.getVaccineTypeID() == mVaccineTypeID)
                    subList.add(i);

                if (mVaccineSubTypeID > 0 && (i.getVaccineSubTypeID() == mVaccineSubTypeID)) {
                    mLastSelectedType = i;
                }

            }
        }

        // mLastSelectedType stays null when no ID was given or nothing matched, and the adapter
        // receives it that way.
        mAdapter = new VaccineSubTypeListAdapter(getActivity(), subList, mLastSelectedType);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new VaccineSubTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RequestVaccineSubType viewModel, int pos) {

                // With no listener set, a tap does nothing and the dialog stays open; otherwise
                // the item is delivered first and the dialog then closes.
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(viewModel);
                    dismiss();
                }

            }
        });

    }
}
