/*
 * Shows one leave request, fetched from the server by its id, and lets users whose profile group
 * is Admin, MD or Manager approve or reject it. The id travels through the fragment arguments into
 * onCreate. onCreateView binds the views and sets button visibility from the stored profile. Every
 * onResume runs loadData, which stores the leave in mLeave, fills the text and images, adjusts the
 * buttons to the leave status, then fetches the owner's leave statistics for the current year into
 * the list. Approve or Reject sends mLeave with the edited note as JSON; on success it saves the
 * returned leave locally, posts a sticky update event and finishes the host activity.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.constants.enumUserGroup;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.views.adapters.LeaveStatListAdapter;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApproveFragment extends Fragment {
    private EditText etReason, etNote;
    private TextView tvLeaveType, tvFromDateTime, tvToDateTime, tvStatus, tvRequestTime,
            tvApprovers, tvAmountLeaveDay, tvApprovedTime,tvOnDate;
    private Button btnReject, btnApprove;
    /**
     * Id of the leave to show, read from the arguments in onCreate and sent to the server by
     * loadData.
     */
    private long mLeaveID;
    /**
     * Null until loadData gets a successful response with at least one leave. The bind methods,
     * setButtonStatus and getLeaveStatData all read it, and submit returns early while it is still
     * null.
     */
    private LeaveModel mLeave;
    private ImageView ivContact,imvLeaveAttnFile;
    private TextView tvLeaveUserFullName;
    private LinearLayout lty_attn_file,lyt_leave_approved_time,lyt_leave_approver,lyt_on_date;
    /**
     * Used only by loadData; submit and getLeaveStatData each create their own dialog, so their
     * loading indicators can overlap.
     */
    private ProgressDialog mProgressDialog;
    private RecyclerView recyclerView;
    private LeaveStatListAdapter mAdapter;
    /**
     * Last statistics list received, kept so it can be handed to the adapter.
     */
    private List<LeaveStatItemDao> mLeaveStatItemDao;
    private EditText etFullName;
    private double mAssignWorkingHour;
    /**
     * Callers should create the fragment through this method, because onCreate reads the id from
     * the arguments under the same "LEAVE_ID" key.
     */
    public static LeaveApproveFragment newInstance(long leaveId) {
        LeaveApproveFragment fragment = new LeaveApproveFragment();
        Bundle args = new Bundle();
        args.putLong("LEAVE_ID", leaveId);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Android recreates fragments through a public no-argument constructor, so it must stay; the
     * leave id arrives through the arguments, not the constructor.
     */
    public LeaveApproveFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // getArguments is only set when the fragment was built by newInstance or restored by the
        // system.
        mLeaveID = getArguments().getLong("LEAVE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave_approve, container, false);
        // The views must exist before onResume, because loadData and its callbacks write into
        // them.
        initInstances(rootView);

        return rootView;
    }

    private void init(Bundle savedInstanceState) {

    }

    // Init all type of Control on Fragment
    private void initInstances(View v) {
        ivContact = v.findViewById(R.id.ivContact);
        etReason = v.findViewById(R.id.etReason);
        etNote = v.findViewById(R.id.etNote);

        tvLeaveType = v.findViewById(R.id.tvLeaveType);
        tvFromDateTime = v.findViewById(R.id.tvFromDateTime);
        tvToDateTime = v.findViewById(R.id.tvToDateTime);
        tvStatus = v.findViewById(R.id.tvStatus);
        tvRequestTime = v.findViewById(R.id.tvRequestTime);
        tvApprovers = v.findViewById(R.id.tvApprovers);
        tvApprovedTime = v.findViewById(R.id.tvApprovedTime);
        tvAmountLeaveDay = v.findViewById(R.id.tvAmountLeaveDay);
        tvOnDate=v.findViewById(R.id.tvOnDate);
        lyt_on_date=v.findViewById(R.id.lyt_on_date);

        btnReject = v.findViewById(R.id.btnReject);
        btnApprove = v.findViewById(R.id.btnApprove);

        // Built from the fragment's context when the view is created and reused for each loadData
        // call.
        mProgressDialog = new ProgressDialog(getContext());

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tvLeaveUserFullName = v.findViewById(R.id.tvLeaveUserFullName);

        lty_attn_file = v.findViewById(R.id.lty_attn_file);
        imvLeaveAttnFile = v.findViewById(R.id.imvLeaveAttnFile);


        // Both buttons share one listener; submit tells them apart by comparing the clicked view
        // with each button.
        btnReject.setOnClickListener(clickListener);
        btnApprove.setOnClickListener(clickListener);
        // Must run before any data is bound, because setButtonStatus later checks whether each
        // button is visible before disabling it.
        setVisibility4Manager();
    }

    // Load data
    private void loadData() {
        // Indeterminate spinner shown until the leave request returns or fails.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        Call<ResultLeaveOnlineDao> call = HttpManager.getInstance().getService().getLeave(mLeaveID);
        call.enqueue(new Callback<ResultLeaveOnlineDao>() {
            @Override
            public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {
                hideProgressDialog(mProgressDialog);
                // A null body or missing nested data throws inside this block, and the catch turns
                // it into an error dialog.
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveOnlineDao result = response.body();
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // Only the first leave in the list is used; an empty list shows a
                            // not-found dialog and leaves mLeave unchanged.
                            if (result.getData().getLeave().size() > 0) {
                                LeaveModel item = result.getData().getLeave().get(0);
                                //convert to local date
                                item.setStartDate(Utils.utcToLocal(item.getStartDate()));
                                item.setEndDate(Utils.utcToLocal(item.getEndDate()));
                                // Approve and create times may be null, so they are converted only
                                // when present; start and end dates are converted without a check.
                                if (item.getApproveTime() != null)
                                    item.setApproveTime(Utils.utcToLocal(item.getApproveTime()));
                                if (item.getCreateTime() != null)
                                    item.setCreateTime(Utils.utcToLocal(item.getCreateTime()));
                                // mLeave must be assigned before the calls below, because all of
                                // them read it.
                                mLeave = item;
                                mAssignWorkingHour = result.getAssignedWorkingHour();
                                bindData();
                                bindPhoto();
                                // Runs after setVisibility4Manager has fixed visibility, so only
                                // visible buttons are disabled.
                                setButtonStatus();
                                // Statistics cover the year of today's date, not the year the
                                // leave falls in. A leave from last year viewed this year still
                                // shows this year's figures.
                                getLeaveStatData(Utils.getToday().get(Calendar.YEAR));
                            } else {
                                // The response may arrive after the fragment has left its manager;
                                // the dialog is skipped in that case.
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error), getString(R.string.not_found_item), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error), result.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                            }

                        }
                    } else {
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception e) {
                    if (getFragmentManager() != null) {
                        AlertDialog.newInstance(getString(R.string.error), e.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultLeaveOnlineDao> call, @NonNull Throwable t) {
                hideProgressDialog(mProgressDialog);
                // The toast uses the application context, so it still shows if the fragment is
                // detached by the time the request fails.
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    /**
     * A Rejected leave disables both buttons and an Approved leave disables only Approve, so an
     * approved leave can still be rejected. Other statuses leave both enabled. Hidden buttons are
     * skipped because each check first requires View.VISIBLE.
     */
    private void setButtonStatus() {
        if (btnReject.getVisibility() == View.VISIBLE && mLeave.getLeaveStatus() == enumLeaveStatus.Rejected.getValue()) {
            btnReject.setEnabled(false);
            btnApprove.setEnabled(false);
        }
        if (btnApprove.getVisibility() == View.VISIBLE && mLeave.getLeaveStatus() == enumLeaveStatus.Approved.getValue()) {
            btnApprove.setEnabled(false);
        }
    }

    private void bindData() {
        // Leave type and owner come from the local database, not the server response; with no
        // matching type the type text keeps its layout value.
        MasLeaveType masLeaveType = DBUtils.getLeaveTypeByLeaveModel(mLeave);
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession()
                .getContactDao().load(mLeave.getUserId());
        // With no local contact the owner name is left blank and the other fields are still bound.
        String fullName = contact == null ? "" : Utils.getBlankIfStringNullOrEmpty(contact.getFName()) + " " + Utils.getBlankIfStringNullOrEmpty(contact.getLName());

        if (masLeaveType != null)
            tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(masLeaveType.getLeaveName()));
        tvLeaveUserFullName.setText(fullName);
        etReason.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getReason()));
        // Date and time are joined with three spaces; the same layout is used for the request and
        // approval times below.
        tvFromDateTime.setText(Utils.getDate4Leave(mLeave.getStartDate()) + "   " + Utils.getTimeFullHour(mLeave.getStartDate()));
        tvToDateTime.setText(Utils.getDate4Leave(mLeave.getEndDate()) + "   " + Utils.getTimeFullHour(mLeave.getEndDate()));
        etNote.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getNote()));
        // The numeric status is used as an index into enumLeaveStatus.values(), so it must be a
        // valid ordinal. The helper returns the view it styled, which is stored back into
        // tvStatus.
        tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[mLeave.getLeaveStatus()], tvStatus);
        tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(mLeave.getLeaveText()));
        tvRequestTime.setText(Utils.getDate4Leave(mLeave.getCreateTime()) + "   " + Utils.getTimeFullHour(mLeave.getCreateTime()));

        // Approver name and time are filled only once an approver id is set. The id is turned into
        // an Integer through its string form and looked up in local contacts.
        if (mLeave.getApproveUserId() != null) {
            Contact objContact = DBUtils.getContact(Integer.valueOf(mLeave.getApproveUserId().toString()));
            tvApprovers.setText(Utils.getBlankIfStringNullOrEmpty(objContact.getFName() + " " +
                    Utils.getBlankIfStringNullOrEmpty(objContact.getLName())));
            tvApprovedTime.setText(Utils.getDate4Leave(mLeave.getApproveTime()) + "   " + Utils.getTimeFullHour(mLeave.getApproveTime()));
        }
        // The on-date row is shown only when the external on-date falls on a different day from
        // the start date. Both calendars are passed through removeTime, so a start at 09:00 and an
        // on-date at 00:00 on the same day compare equal and the row stays hidden.
        Calendar calStartDate= Calendar.getInstance(Utils.getCurrentLocale());
        calStartDate.setTime(mLeave.getStartDate());
        Calendar calOnDate= Calendar.getInstance(Utils.getCurrentLocale());

        if (mLeave.getExternalOnDate() != null){
            calOnDate.setTime(mLeave.getExternalOnDate());
            if(Utils.removeTime(calStartDate).equals(Utils.removeTime(calOnDate))){
                lyt_on_date.setVisibility(View.GONE);
            }else {
                tvOnDate.setText(Utils.getDate4Leave(mLeave.getExternalOnDate()));
                lyt_on_date.setVisibility(View.VISIBLE);
            }
        }
        else {
            lyt_on_date.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the owner's avatar and, if present, the leave attachment, both through Glide into the
     * bound image views.
     */
    private void bindPhoto() {
        //bind photo
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession()
                .getContactDao().load(mLeave.getUserId());
        // With no local contact, or a contact with no photo file, the URL is just the base photo
        // address; if that load fails, the error drawable shows the unknown avatar.
        String photoPath = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contact == null ? null : contact.getPhotoFile());
        // The circle transform crops the avatar. Glide keeps both source and transformed images on
        // disk, and the original-size override skips downsampling to the view size.
        Glide.with(this).load(photoPath)
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar).into(ivContact);

        // The attachment row appears only when the leave names a file; otherwise it is hidden.
        if (!Utils.isStringNullOrEmpty(mLeave.getAttnFile())) {
            lty_attn_file.setVisibility(View.VISIBLE);
            // A copy in the app cache directory with the same file name is preferred; only when it
            // is absent is the file loaded from the attachment URL.
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            File outputFile = new File(cacheDir, mLeave.getAttnFile());
            if (outputFile.exists()) {
                Glide.with(this).load(outputFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading).into(imvLeaveAttnFile);
            } else {
                String leaveAttachFile = Constant.AttachFileUrl + mLeave.getAttnFile();
                Glide.with(this).load(leaveAttachFile)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading).into(imvLeaveAttnFile);
            }

        } else {
            lty_attn_file.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the signed-in user's profile and uses its group id as an ordinal of enumUserGroup. NA,
     * Employee and Trainee get hidden buttons and a read-only note; Admin, MD and Manager get
     * visible buttons and an editable note. Any group not named in the switch changes nothing. A
     * null group hides the buttons but leaves the note's enabled state as it was.
     */
    private void setVisibility4Manager() {
        Contact contact = DBUtils.loadProfile();
        if (contact.getUserGroupId() != null) {
            enumUserGroup userGroup = enumUserGroup.values()[contact.getUserGroupId()];
            switch (userGroup) {
                case NA:
                case Employee:
                case Trainee:
                    btnReject.setVisibility(View.GONE);
                    btnApprove.setVisibility(View.GONE);
                    etNote.setEnabled(false);
                    break;
                case Admin:
                case MD:
                case Manager:
                    btnReject.setVisibility(View.VISIBLE);
                    btnApprove.setVisibility(View.VISIBLE);
                    etNote.setEnabled(true);
                    break;
            }
        } else {
            btnReject.setVisibility(View.GONE);
            btnApprove.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // Data reloads on every resume, so returning to this screen refetches the leave and its
        // statistics. On a repeat load the statistics go through refreshList, because the adapter
        // already exists.
        loadData();
        super.onResume();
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The parameter shadows the field, so each caller dismisses its own dialog. Calling it on a
     * dialog that is not showing does nothing.
     */
    private void hideProgressDialog(ProgressDialog mProgressDialog) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only the note is copied back from the form; the reason field is shown but its edits are not
     * sent.
     */
    private void prepareSubmitData() {
        mLeave.setNote(etNote.getText().toString());
    }

    /**
     * Sends the whole mLeave, serialised with the shared Gson instance, to the approve or reject
     * endpoint. The endpoint is chosen by which button was clicked.
     */
    private void submit(final View sender) {
        if (mLeave == null) return;
        prepareSubmitData();
        Call<ResultLeaveDao> call = null;
        if (sender == btnApprove) {
            call = HttpManager.getInstance().getService().approveLeave(HttpManager.getInstance().getGson().toJson(mLeave));
        } else if (sender == btnReject) {
            call = HttpManager.getInstance().getService().rejectLeave(HttpManager.getInstance().getGson().toJson(mLeave));
        } else {
            Utils.showCallServiceError(getFragmentManager(), getString(R.string.error));
            return;
        }
        // A new dialog is used per submit, so it does not interfere with the shared loading
        // dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        call.enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultLeaveDao> call, @NonNull Response<ResultLeaveDao> response) {
                hideProgressDialog(progressDialog);
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveDao result = response.body();
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession()
                                    .getLeaveDao().insertOrReplace(result.getData().getLeave());
                            Utils.showToast(getString(R.string.submit_successfully));
                            //update listener
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_LEAVE_UPDATED, String.valueOf(result.getData().getLeave().getLeaveId())));
                            // The host activity is closed only on success; every error path keeps
                            // the screen open so the user can retry.
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultLeaveDao> call, @NonNull Throwable t) {
                hideProgressDialog(progressDialog);
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));

            }
        });
    }

    /**
     * A field initialiser, so the listener already exists when initInstances attaches it to the
     * buttons.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit(v);
        }
    };

    /**
     * Used only for the first statistics response, when no adapter exists yet.
     */
    private void setAdapter(List<LeaveStatItemDao> list) {
        mAdapter = new LeaveStatListAdapter(getActivity(), list);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Keeps the user's place on reload: it records the first fully visible row, swaps in the new
     * items, redraws all rows and scrolls back to that row.
     */
    private void refreshList(List<LeaveStatItemDao> list) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        mAdapter.swapItems(list);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(firstItemPosition);
    }

    // Get leave stat
    private void getLeaveStatData(int year) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        int languageId = LocaleUtils.getAppLocalID();
        // The owner id is narrowed from long to int for the service call, so ids beyond the int
        // range would wrap.
        int userId = (int) mLeave.getUserId();
        Call<ResultLeaveStatDao> call = HttpManager.getInstance().getService().getLeaveStat(year, userId, languageId);
        call.enqueue(new Callback<ResultLeaveStatDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultLeaveStatDao> call, @NonNull Response<ResultLeaveStatDao> response) {
                hideProgressDialog(progressDialog);
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveStatDao result = response.body();
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            List<LeaveStatItemDao> list = result.getLeaveStatDataDao().getLeaveStatItems();
                            mLeaveStatItemDao = list;
                            // The first response creates the adapter; later responses reuse it
                            // through refreshList to keep the scroll position.
                            if (mAdapter == null)
                                setAdapter(mLeaveStatItemDao);
                            else refreshList(mLeaveStatItemDao);
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultLeaveStatDao> call, @NonNull Throwable t) {
                hideProgressDialog(progressDialog);
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));

            }
        });
    }
}
