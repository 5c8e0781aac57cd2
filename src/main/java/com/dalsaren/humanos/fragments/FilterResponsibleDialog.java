/*
 * Lists every approver-responsible option in a RecyclerView and returns the one the user taps.
 * newInstance stores the caller's last selection as a Serializable argument, onCreateDialog reads
 * it back, and initInstances fills the list from enumApproverResponsible.getItemList(), hands that
 * last selection to the adapter, and waits for an item click to report through
 * OnDialogResultListener and close the dialog.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumApproverResponsible;
import com.dalsaren.humanos.views.adapters.FilterResponsibleStatusListAdapter;

import java.util.List;

public class FilterResponsibleDialog extends DialogFragment {
    /**
     * Argument key shared by newInstance and onCreateDialog.
     */
    public static final String EXTRA_OBJ = "EXTRA_OBJ";
    private TextView tvTitle;
    private boolean strLeaveCh;
    private RecyclerView recyclerView;
    private OnDialogResultListener onDialogResultListener;
    /**
     * Selection passed in by the caller and forwarded to the adapter; it is not changed
     * afterwards.
     */
    private enumApproverResponsible pLastedSelected;

    public FilterResponsibleDialog() {

    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public interface OnDialogResultListener {

        void onPositiveResult(enumApproverResponsible pPreviousSelectedReason);
    }


    public static FilterResponsibleDialog newInstance(enumApproverResponsible pLastedSelected) {
        FilterResponsibleDialog fragment = new FilterResponsibleDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_OBJ,pLastedSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getSerializable returns null when nothing was stored under EXTRA_OBJ, in which case the
        // adapter receives null as the last selection.
        pLastedSelected = (enumApproverResponsible) getArguments().getSerializable(EXTRA_OBJ);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// Inflate the layout to use as dialog or embedded fragment
        View view = (View) inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(view);
        return view;

    }


    private void initInstances(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tvTitle = rootView.findViewById(R.id.tvLeaveName);
        tvTitle.setText(R.string.approver);

        List<enumApproverResponsible> items = enumApproverResponsible.getItemList();
        // The adapter gets the full option list plus the caller's last selection.
        FilterResponsibleStatusListAdapter adapter = new FilterResponsibleStatusListAdapter(getContext(), items, pLastedSelected);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new FilterResponsibleStatusListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, enumApproverResponsible obj, int position) {
                // Without a listener the tap is ignored and the dialog stays open; with one, the
                // tapped value is reported and the dialog closes.
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(obj);
                    dismiss();
                }

            }
        });
    }

}
