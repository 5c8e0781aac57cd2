/*
 * Shows one leave request fetched from the server by id and lets the user edit or delete it from
 * the options menu. The id goes into the fragment arguments through newInstance and is read back
 * in onCreate. onCreateView binds the widgets and creates the shared progress dialog, and onResume
 * calls loadData on every resume. A successful load converts the server times to local time,
 * stores the result in mLeave, rebuilds the menu, then fills the text rows (bindData) and the
 * images (bindPhoto). Edit opens a detail screen and reloads when it returns OK; delete confirms,
 * calls the server, marks the local row deleted, posts a sticky event and finishes the host
 * activity.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveModel;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewLeaveFragment extends Fragment {
    /**
     * Leave id taken from the arguments; 0 when the key is absent.
     */
    private long mLeaveID;
    /**
     * Created in initInstances and reused by every loadData call; submitDelete uses its own local
     * dialog instead.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Null until the first successful load; onCreateOptionsMenu checks it, and the edit and delete
     * actions read it.
     */
    private LeaveModel mLeave;
    private TextView tvReason;
    private TextView tvLeaveType;
    private TextView tvAmountLeaveDay;

    private TextView tvFromDateTime;
    private TextView tvToDateTime;
    private TextView tvStatus;
    private TextView tvNote;
    private TextView tvRequestTime;
    private TextView tvApprovers;
    private TextView tvApprovedTime;

    private ImageView ivContact;
    private ImageView imvLeaveAttnFile;

    /**
     * Attachment container that bindPhoto shows or hides depending on whether the leave has an
     * attachment file name.
     */
    private LinearLayout lty_attn_file;

    private LinearLayout lyt_leave_approved_time;
    private LinearLayout lyt_leave_approver;
    /**
     * Shift-date row toggled in bindData.
     */
    private LinearLayout lyt_leave_shift_date;
    private TextView tvShiftDate;
    private TextView tvLeaveUserFullName;

    public PreviewLeaveFragment() {

    }

    /**
     * Stores the id under "EXTRA_LEAVE_ID", the exact key onCreate reads, so the fragment should
     * be built through this factory to have arguments.
     */
    public static PreviewLeaveFragment newInstance(long leaveId) {
        PreviewLeaveFragment fragment = new PreviewLeaveFragment();
        Bundle args = new Bundle();
        args.putLong("EXTRA_LEAVE_ID", leaveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // Read after super.onCreate; when the key is missing the default 0 becomes the id that
        // loadData requests.
        mLeaveID = getArguments().getLong("EXTRA_LEAVE_ID", 0);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    private void init(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_preview_leave, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View view) {
        // Enables onCreateOptionsMenu, but items are only inflated there once mLeave has been
        // loaded.
        setHasOptionsMenu(true);

        tvReason = view.findViewById(R.id.tvReason);
        tvLeaveType = view.findViewById(R.id.tvLeaveType);
        tvAmountLeaveDay = view.findViewById(R.id.tvAmountLeaveDay);

        tvFromDateTime = view.findViewById(R.id.tvFromDateTime);
        tvToDateTime = view.findViewById(R.id.tvToDateTime);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvNote = view.findViewById(R.id.tvNote);
        tvRequestTime = view.findViewById(R.id.tvRequestTime);

        tvApprovers = view.findViewById(R.id.tvApprovers);
        tvApprovedTime = view.findViewById(R.id.tvApprovedTime);

        tvShiftDate = view.findViewById(R.id.tvShiftDate);

        ivContact = view.findViewById(R.id.ivContact);
        tvLeaveUserFullName = view.findViewById(R.id.tvLeaveUserFullName);

        imvLeaveAttnFile = view.findViewById(R.id.imvLeaveAttnFile);
        lty_attn_file = view.findViewById(R.id.lty_attn_file);

        lyt_leave_shift_date = view.findViewById(R.id.lyt_leave_shift_date);

        // One dialog per created view, bound to the fragment's current context.
        mProgressDialog = new ProgressDialog(getContext());
    }

    /**
     * Shows the loading dialog and enqueues the request asynchronously; Retrofit on Android
     * delivers the callback on the main thread, so views can be touched directly there. Every
     * error branch shows an AlertDialog only while a fragment manager is still available.
     */
    private void loadData() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        HttpManager.getInstance().getService().getLeave(mLeaveID).enqueue(new Callback<ResultLeaveOnlineDao>() {
            @Override
            public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {
                // Dismissed before any branch runs, so the dialog closes on success, on every
                // error and on a thrown exception alike.
                hideProgressDialog(mProgressDialog);
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveOnlineDao rs = response.body();
                        // An HTTP success can still carry an application error code; only SUCCESS
                        // proceeds, otherwise the server's error detail is shown.
                        if (rs.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // Only the first leave in the returned list is used; an empty list is
                            // reported as not found.
                            if (rs.getData().getLeave().size() > 0) {
                                LeaveModel leave = rs.getData().getLeave().get(0);

                                //do ngày server trả về là UTC -> chuyển về giờ địa phương
                                leave.setStartDate(Utils.utcToLocal(leave.getStartDate()));
                                leave.setEndDate(Utils.utcToLocal(leave.getEndDate()));
                                // Approve and create times may be absent, so only non-null values
                                // are converted.
                                if (leave.getApproveTime() != null) {
                                    leave.setApproveTime(Utils.utcToLocal(leave.getApproveTime()));
                                }
                                if (leave.getCreateTime() != null) {
                                    leave.setCreateTime(Utils.utcToLocal(leave.getCreateTime()));
                                }

                                mLeave = leave;
                                // Forces the menu to be rebuilt now that mLeave is set, so the
                                // edit and delete items can appear.
                                getActivity().invalidateOptionsMenu();
                                bindData();
                                bindPhoto();
                            } else {
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error), getString(R.string.not_found_item), getString(R.string.close), getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error), rs.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception ex) {
                    if (getFragmentManager() != null) {
                        AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable t) {
                hideProgressDialog(mProgressDialog);
                // Network failures show a toast through the application context rather than a
                // dialog.
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    /**
     * Fills every text row from mLeave; must run only after loadData has set and time-converted
     * it.
     */
    private void bindData() {
        //set status
        enumLeaveStatus statusEnum = enumLeaveStatus.values()[mLeave.getLeaveStatus()];
        tvStatus = Utils.setLeaveStatus(statusEnum, tvStatus);

        //set request time
        tvRequestTime.setText(Utils.getDate4Leave(mLeave.getCreateTime()) + "   " + Utils.getTimeFullHour(mLeave.getCreateTime()));

        //set leave type
        MasLeaveType leaveType = DBUtils.getLeaveTypeByLeaveModel(mLeave);
        if (leaveType != null) {
            tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(leaveType.getLeaveName()));
        }

        //set reason
        tvReason.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getReason()));

        //set note
        tvNote.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getNote()));

        //set time leave
        tvFromDateTime.setText(Utils.getDate4Leave(mLeave.getStartDate()) + "   " + Utils.getTimeFullHour(mLeave.getStartDate()));
        tvToDateTime.setText(Utils.getDate4Leave(mLeave.getEndDate()) + "   " + Utils.getTimeFullHour(mLeave.getEndDate()));

        //set leave text
        if (mLeave.getLeaveText() != null) {
            tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(mLeave.getLeaveText()));
        }

        // Approver fields are filled only when an approving user id exists; the id is turned into
        // an Integer via its string form for the local contact lookup.
        if (mLeave.getApproveUserId() != null) {
            Contact approver = DBUtils.getContact(Integer.valueOf(mLeave.getApproveUserId().toString()));
            tvApprovers.setText(Utils.getBlankIfStringNullOrEmpty(approver.getFName() + ' ' + Utils.getBlankIfStringNullOrEmpty(approver.getLName())));
            tvApprovedTime.setText(Utils.getDate4Leave(mLeave.getApproveTime()) + "   " + Utils.getTimeFullHour(mLeave.getApproveTime()));

        }

        //set leave user
        Contact currentContact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDao().load(mLeave.getUserId());
        // If the requesting user is not in the local contact table, the name is left blank.
        String displayFullName = currentContact == null ? "" : Utils.getBlankIfStringNullOrEmpty(currentContact.getFName()) + " " + Utils.getBlankIfStringNullOrEmpty(currentContact.getLName());
        tvLeaveUserFullName.setText(displayFullName);
        //end set leave user

        Calendar startDateLeave = Calendar.getInstance(Utils.getCurrentLocale());
        startDateLeave.setTime(mLeave.getStartDate());
        Calendar startDateShift = Calendar.getInstance(Utils.getCurrentLocale());

        // show the shift date only when it falls on a different day than the leave start
        if (mLeave.getExternalOnDate() != null) {
            startDateShift.setTime(mLeave.getExternalOnDate());
            // After Utils.removeTime is applied to each calendar, a leave starting at 09:00 and a
            // shift at 22:00 on the same day compare equal, so the row is hidden.
            if (Utils.removeTime(startDateLeave).equals(Utils.removeTime(startDateShift))) {
                lyt_leave_shift_date.setVisibility(View.GONE);
            } else {
                tvShiftDate.setText(Utils.getDate4Leave(mLeave.getExternalOnDate()));
                lyt_leave_shift_date.setVisibility(View.VISIBLE);
            }
        } else {
            lyt_leave_shift_date.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the requester's avatar and the attachment image with Glide; it reads mLeave, so it
     * runs after loadData has stored it.
     */
    private void bindPhoto() {
        Contact currentContact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getContactDao().load(mLeave.getUserId());
        // The avatar URL is PhotoContactUrl followed by the contact's photo file name; with no
        // local contact or no file name only the base URL remains, and the unknown-avatar error
        // drawable covers a failed load.
        String photoUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(currentContact == null ? null : currentContact.getPhotoFile());
        Glide.with(this)
                .load(photoUrl)
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(ivContact);

        //bindleave confirm
        if (!Utils.isStringNullOrEmpty(mLeave.getAttnFile())) {

            lty_attn_file.setVisibility(View.VISIBLE);

            // The attachment is looked up by name in the app cache directory first, and only when
            // no such file exists is it fetched from AttachFileUrl plus the same name.
            File f = Contextor.getInstance().getContext().getCacheDir();
            File myFile = new File(f, mLeave.getAttnFile());
            if (myFile.exists()) {
                Glide.with(this)
                        .load(myFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(imvLeaveAttnFile);
            } else {
                String absFileUrl = Constant.AttachFileUrl + mLeave.getAttnFile();
                Glide.with(this)
                        .load(absFileUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(imvLeaveAttnFile);
            }

        } else {
            lty_attn_file.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is saved because the leave is reloaded from the server on every resume.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again whenever the screen returns to the foreground, so
        // changes made elsewhere are picked up.
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Before the first load nothing is inflated, so no edit or delete item can act on a null
        // mLeave.
        if (mLeave != null) {
            // Inflate the menu; this adds items to the action bar if it is present.
            inflater.inflate(R.menu.menu_edit, menu);

            // Approved or rejected leaves hide both edit and delete; any other status shows both.
            if (mLeave.getLeaveStatus() == enumLeaveStatus.Approved.getValue()
                    || mLeave.getLeaveStatus() == enumLeaveStatus.Rejected.getValue()) {
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_edit).setVisible(false);
            } else {
                menu.findItem(R.id.action_delete).setVisible(true);
                menu.findItem(R.id.action_edit).setVisible(true);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                // Deletion only starts from the confirm dialog's positive result; dismissing it
                // does nothing.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_delete_leave_header), getString(R.string.confirm_delete_leave_info),
                        getResources().getColor(R.color.blue_bayoux), getResources().getColor(R.color.red));
                confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {

                    @Override
                    public void onPositiveResult() {
                        submitDelete();

                    }
                });
                confirmDialog.show(getFragmentManager(), "ConfirmDialog");
                return true;
            case R.id.action_edit:
                // Request code 5 is the value onActivityResult matches to trigger a reload after
                // editing.
                Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
                intent.putExtra("LEAVE_ID", mLeave.getLeaveId());
                startActivityForResult(intent, 5);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so the displayed leave is not reloaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the edit request code reloads; other request codes are ignored even when OK.
        if (requestCode == 5) {
            loadData();
        }


    }

    /**
     * Checks isShowing first so it can be called from any callback path, whether or not the dialog
     * is still up.
     */
    private void hideProgressDialog(ProgressDialog dialog) {
        if (dialog.isShowing()) dialog.dismiss();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void submitDelete() {
        // This local dialog shadows the field, so the delete progress is independent of the
        // loading dialog.
        final ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.submitting));
        mProgressDialog.show();

        HttpManager.getInstance().getService().deleteLeave(mLeave.getLeaveId()).enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(Call<ResultLeaveDao> call, Response<ResultLeaveDao> response) {

                try {
                    if (response.isSuccessful()) {
                        ResultLeaveDao rs = response.body();
                        if (rs.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // On success the local row is kept but flagged with isDeleted "Y" and
                            // written back through insertOrReplace.
                            Leave leave = DBUtils.getLeave(mLeave.getLeaveId());
                            leave.setIsDeleted("Y");
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getLeaveDao().insertOrReplace(leave);

                            hideProgressDialog(mProgressDialog);
                            Utils.showToast(getString(R.string.submit_successfully));

                            // The event is sticky, so subscribers that register later still
                            // receive DATA_LEAVE_UPDATED with the leave id as a string; the
                            // activity is finished only after posting it.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_LEAVE_UPDATED, String.valueOf(mLeave.getLeaveId())));
                            getActivity().finish();
                        } else {
                            hideProgressDialog(mProgressDialog);
                            AlertDialog.newInstance(getString(R.string.error), rs.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    } else {
                        hideProgressDialog(mProgressDialog);
                        AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    hideProgressDialog(mProgressDialog);
                    AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red))
                            .show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveDao> call, Throwable t) {
                // Unlike loadData, a network failure here is reported with an error dialog instead
                // of a toast.
                hideProgressDialog(mProgressDialog);
                AlertDialog.newInstance(getString(R.string.error), getString(R.string.error_network), getString(R.string.close), getResources().getColor(R.color.red))
                        .show(getFragmentManager(), "AlertDialog");
            }
        });

    }
}
