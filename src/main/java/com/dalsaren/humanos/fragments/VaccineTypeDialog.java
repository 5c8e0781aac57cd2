/*
 * Shows the full list of vaccine types with one preselected by ID and hands the tapped type to a
 * listener the caller supplies. newInstance stores the list, the selected ID and a user ID in the
 * arguments. onCreateDialog copies them into fields, and initInstances builds the list from those
 * fields. Unlike the sub type dialog, nothing is filtered; the whole list goes to the adapter.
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
import com.dalsaren.humanos.models.result.RequestVaccineType;
import com.dalsaren.humanos.views.adapters.VaccineTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VaccineTypeDialog extends DialogFragment {

    public static final String EXTRA_OBJ = "EXTRA_OBJ";
    private OnDialogResultListener onDialogResultListener;
    private RecyclerView recyclerView;
    private VaccineTypeListAdapter mAdapter;
    List<RequestVaccineType> mVaccineTypeItemList;
    public static final String EXTRA_USERID = "EXTRA_USERID";
    int mUserID = 0;
    long mVaccineTypeID = 0;
    public static final String EXTRA_VACCINE_TYPE_ID = "EXTRA_VACCINE_TYPE_ID";
    RequestVaccineType mLastSelectedVaccineType;

    public interface OnDialogResultListener {
        public void onPositiveResult(RequestVaccineType result);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * A selectedID of zero or less means no preselection, and the list must be an ArrayList
     * because of the cast.
     */
    public static VaccineTypeDialog newInstance(List<RequestVaccineType> vaccineTypeItems, long selectedID, int userID) {
        VaccineTypeDialog frag = new VaccineTypeDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_OBJ, (ArrayList<RequestVaccineType>) vaccineTypeItems);
        args.putInt(EXTRA_USERID, userID);
        args.putLong(EXTRA_VACCINE_TYPE_ID, selectedID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mUserID = getArguments().getInt(EXTRA_USERID);
        // Fills the fields that initInstances reads, so this must run before the view is built.
        mVaccineTypeItemList = getArguments().getParcelableArrayList(EXTRA_OBJ);
        mVaccineTypeID = getArguments().getLong(EXTRA_VACCINE_TYPE_ID);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vaccine_type, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (mVaccineTypeItemList.size() > 0) {
            // Scans every item and keeps the last one whose ID equals mVaccineTypeID. For example,
            // with ID 5 and items 3, 5, 7, the second item becomes the preselected entry; with ID
            // 0 the scan never matches and the entry stays null.
            for (RequestVaccineType i: mVaccineTypeItemList) {
                if (mVaccineTypeID > 0 && (i.getVaccineTypeID() == mVaccineTypeID)) {
                    mLastSelectedVaccineType = i;
                }

            }
        }

        // The adapter receives the list object taken from the arguments, together with the
        // preselected entry or null.
        mAdapter = new VaccineTypeListAdapter(getActivity(), mVaccineTypeItemList, mLastSelectedVaccineType);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new VaccineTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RequestVaccineType viewModel, int pos) {
                // A tap closes the dialog only when a listener is set; the result is delivered
                // first, then dismiss runs.
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(viewModel);
                    dismiss();
                }
            }
        });

    }
}
