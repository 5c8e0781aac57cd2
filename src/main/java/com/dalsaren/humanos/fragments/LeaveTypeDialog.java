/*
 * Shows a dialog that lists leave types for one user and reports the tapped one. newInstance packs
 * the previous type and the user id into the arguments, and onCreateDialog copies them into fields
 * before onCreateView builds the list. The list is fetched once, using the sex stored on the
 * user's contact, and handed to an inner adapter. That adapter reads the previous type and the
 * listener straight from the enclosing fragment.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.List;

/**
 * Picker over the active leave types the user may take: types limited to one sex are shown only
 * to users of that sex. The previous type is marked; a tap hands the type to the listener and
 * closes the dialog.
 */
public class LeaveTypeDialog extends DialogFragment {

    private static final String EXTRA_OBJ = "EXTRA_OBJ";
    private static final String EXTRA_USERID = "EXTRA_USERID";
    /**
     * Held only in memory and never put in the arguments, so it must be set again on any new
     * instance. While it is null, tapping a row does nothing.
     */
    private OnDialogResultListener onDialogResultListener;
    private RecyclerView recyclerView;
    private MasLeaveType mLastSelectedLeaveType;
    /**
     * Stays 0 until onCreateDialog reads the arguments, and 0 is also what getInt returns when the
     * key is missing.
     */
    private int mUserID = 0;

    public interface OnDialogResultListener {
        void onPositiveResult(MasLeaveType masLeaveType);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * lastSelected may be null (no type chosen yet).
     */
    public static LeaveTypeDialog newInstance(MasLeaveType lastSelected, int userID) {
        LeaveTypeDialog frag = new LeaveTypeDialog();
        Bundle args = new Bundle();
        // A null lastSelected is stored as null and read back as null, which leaves every row's
        // marker hidden.
        args.putParcelable(EXTRA_OBJ, lastSelected);
        args.putInt(EXTRA_USERID, userID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here because onCreateDialog runs before onCreateView.
        mLastSelectedLeaveType = getArguments().getParcelable(EXTRA_OBJ);
        mUserID = getArguments().getInt(EXTRA_USERID);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        TextView tvLeaveName = rootView.findViewById(R.id.tvLeaveName);
        tvLeaveName.setText(R.string.label_leave_type);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // An unknown contact or an unset sex counts as 0, which offers every active type.
        Contact contact = DBUtils.getContact(mUserID);
        // getSex is boxed, so it is checked for null before unboxing to avoid a
        // NullPointerException. For example, a contact with sex 2 passes 2 and gets the general
        // types plus those for sex 2.
        int sex = (contact != null && contact.getSex() != null) ? contact.getSex() : 0;
        List<MasLeaveType> leaveTypes = DBUtils.getLeaveTypesFilterSex(sex);

        // The list is read only here, so it does not change while the dialog is open.
        recyclerView.setAdapter(new LeaveTypeListAdapter(leaveTypes));
    }

    /**
     * One row_leave_type row per leave type.
     */
    private class LeaveTypeListAdapter extends RecyclerView.Adapter<LeaveTypeListAdapter.ViewHolder> {
        private final List<MasLeaveType> items;

        LeaveTypeListAdapter(List<MasLeaveType> items) {
            this.items = items;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lyt_parent;
            TextView tvLeaveName;
            ImageView ivPreviousSelected;

            ViewHolder(View v) {
                super(v);
                lyt_parent = v.findViewById(R.id.lyt_parent);
                tvLeaveName = v.findViewById(R.id.tvLeaveName);
                ivPreviousSelected = v.findViewById(R.id.ivPreviousSelected);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attach set to false gives the row the RecyclerView's layout
            // params, while the RecyclerView itself adds the view.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener below keeps this row's own type. Each bind sets a new
            // listener, so a recycled row always reports the type it now shows.
            final MasLeaveType leaveType = items.get(position);
            holder.tvLeaveName.setText(Utils.getBlankIfStringNullOrEmpty(leaveType.getLeaveName()));
            // Matched by id: the previous type is a parcelled copy, not a list entry.
            holder.ivPreviousSelected.setVisibility(mLastSelectedLeaveType != null
                    && mLastSelectedLeaveType.getLeaveTypeId() == leaveType.getLeaveTypeId() ? View.VISIBLE : View.GONE);
            // The whole row is the touch target, not only the text.
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogResultListener != null) {
                        onDialogResultListener.onPositiveResult(leaveType);
                        // Runs only after the listener has taken the type, so the dialog closes
                        // only when the result was delivered.
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
