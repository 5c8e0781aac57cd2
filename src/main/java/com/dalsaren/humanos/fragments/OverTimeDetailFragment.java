/*
 * Shows one overtime request in one of four modes (Preview, Create, Edit, Approve). The mode
 * arrives as an int argument that indexes enumFragmentMode. onCreate reads the arguments and seeds
 * the start and end calendars from local attendance data. initInstances finds the views, enables
 * fields and wires listeners for the mode, then either fills a blank form (request id 0) or
 * fetches the request from the server. The calendars, mReqOtItem and mSelectedProject are shared
 * by every step. The date picker chains into the time picker, which calls loadStoreCalOTHour; that
 * sends mReqOtItem as JSON and shows the returned rate and hours. Save, delete, approve and reject
 * each post the request and finish the host activity on success.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ChooseProjectActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.RequestStoreCalOTHourItem;
import com.dalsaren.humanos.models.result.ResultClockTimeText;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;
import com.dalsaren.humanos.models.result.ResultStoreCalOTHour;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives results from both the calendar date picker and the radial time picker. Each dialog is
 * shown with a tag, and onDateSet and onTimeSet read that tag to tell whether the start or the end
 * value was picked.
 */
public class OverTimeDetailFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener,
        CalendarDatePickerDialogFragment.OnDateSetListener {

    private TextView tvRequestTime;
    private TextView tvFullName, tvOTRate, tvCurrentHour;
    private TextView tvStartDate, tvEndDate, tvProjectName, tvClockTime;
    private EditText etTaskDetail, etApproverNote;
    private ImageView ivContact;
    private LinearLayout lytStart, lytEnd;
    /**
     * Sections whose visibility initInstances switches by mode, so one layout serves all four
     * modes.
     */
    private LinearLayout lytRequester, lytApprovalNote, lytApprovalButtons, lytStatus, lyt_OTRate, lyt_project;
    /**
     * Reject and approve are wired only in Approve mode. btnOverTimeRate gets the shared listener
     * in every mode but stays hidden.
     */
    private Button btnReject, btnApprove, btnOverTimeRate;
    private TextView tvStatus;

    /**
     * Decides which fields are editable, which listeners are attached, which menu items show, and
     * whether server clock text replaces the locally built text.
     */
    private enumFragmentMode mFragmentMode;
    /**
     * Zero marks a new request. onCreate, initInstances and loadStoreCalOTHour all branch on this
     * value, not on mFragmentMode.
     */
    private long mReqOvertimeID;
    private ProgressDialog mProgressDialog;
    /**
     * Null until loadData succeeds or prepareSubmitData builds a new one. It is serialized with
     * Gson for every service call, so it must hold current form values before a call is built.
     */
    private RequestOvertimeItem mReqOtItem;
    private SwipeRefreshLayout mSwipeRefresh;
    private List<TimeAttendance> mRequestAttendanceList;
    /**
     * Rows returned by the overtime-hour service. They are kept here and rendered by
     * bindDataStoreCalOTHour.
     */
    private List<RequestStoreCalOTHourItem> mListStoreCal;
    /**
     * Clock text returned by the server for an existing request. bindDataClockTime shows it only
     * in Approve and Preview modes.
     */
    private String clockTime;

    /**
     * Only string equality with dialog.getTag() matters, so each of the four tags must stay
     * distinct from the others.
     */
    private static final String FRAG_TAG_START_DATE_PICKER = "FLAG_TAG_START_DATE_PICKER";
    private static final String FRAG_TAG_END_DATE_PICKER = "FLAG_TAG_END_DATE_PICKER";
    private static final String FRAG_TAG_START_TIME_PICKER = "FLAG_TAG_START_TIME_PICKER";
    private static final String FRAG_TAG_END_TIME_PICKER = "FLAG_TAG_END_TIME_PICKER";

    /**
     * isAdd is not a boolean. It is stored as EXTRA_MODE and onCreate uses it as an ordinal into
     * enumFragmentMode, so it must be a valid index. Pass -1 as initialTime to keep the current
     * time for the attendance lookup, and 0 as id to start a new request.
     */
    public static OverTimeDetailFragment newInstance(long id, long initialTime, int isAdd) {
        OverTimeDetailFragment overTimeDetailFragment = new OverTimeDetailFragment();

        Bundle args = new Bundle();
        args.putLong("EXTRA_REQ_ID", id);
        args.putLong("EXTRA_REQ_INIT_DATE_MILLIS", initialTime);
        args.putInt("EXTRA_MODE", isAdd);
        overTimeDetailFragment.setArguments(args);

        return overTimeDetailFragment;
    }

    /**
     * Static helper that writes the status name and, for Waiting, Approved and Rejected, a
     * matching rounded background and text color. Any other status changes only the text. Colors
     * come from the application context held by Contextor, so the helper does not need a fragment.
     * It returns the same TextView it was given.
     */
    public static TextView setRequestStatus(enumOtStatus otStatus, TextView tv) {
        tv.setText(Utils.getBlankIfStringNullOrEmpty(otStatus.getName()));
        switch (otStatus) {
            case Waiting:
                tv.setBackgroundResource(R.drawable.round_orange_opacity);
                tv.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                tv.setBackgroundResource(R.drawable.round_green_opacity);
                tv.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                tv.setBackgroundResource(R.drawable.round_red_opacity);
                tv.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }

        return tv;
    }

    /***** START DEFINE APP CYCLE *****/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Field initializers have already run, so the four Calendar fields hold the current time
        // before the arguments are read.
        super.onCreate(savedInstanceState);

        /* Set calendar to the initial time on the list */
        Calendar calInitTime = Calendar.getInstance(TimeZone.getDefault());
        /* Request id = 0 : Mean : create new */
        mReqOvertimeID = getArguments().getLong("EXTRA_REQ_ID");
        // The list lookup below uses this value as its day. -1 keeps the calendar at now.
        long initialTime = getArguments().getLong("EXTRA_REQ_INIT_DATE_MILLIS");
        // An int outside the enum's range throws here, before any view exists.
        mFragmentMode = enumFragmentMode.values()[getArguments().getInt("EXTRA_MODE")];

        /* Check initial time */
        if (initialTime != -1) {
            calInitTime.setTimeInMillis(initialTime);
        }

        /* Load attendance */
        List<TimeAttendance> listTimeAttendances = DBUtils.getTimeAttendanceList(calInitTime);
        // Only the first attendance record of the day is used. With no records, both valid times
        // keep the construction-time value of now.
        if (listTimeAttendances.size() > 0) {
            mValidClockInTime.setTime(listTimeAttendances.get(0).getValidClockInTime());
            mValidClockOutTime.setTime(listTimeAttendances.get(0).getValidClockOutTime());
        }

        /* Check mode */
        /* New request overtime to add*/
        if (mReqOvertimeID == 0) {
            // A new request starts at the valid clock-out time and ends one hour later. For
            // example, a clock-out of 18:00 gives 18:00 to 19:00. The end is a separate Calendar,
            // so adding the hour leaves the start unchanged.
            mSelectedStartDate.setTimeInMillis(mValidClockOutTime.getTimeInMillis());
            mSelectedEndDate.setTimeInMillis(mValidClockOutTime.getTimeInMillis());
            mSelectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching. The container attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_overtime, container, false);
        // Must run before the view is returned, because binding writes into the views it finds.
        initInstances(rootView);
        return rootView;
    }

    /**
     * Mode setup has to finish before binding. For example, in Create mode the listeners for the
     * date rows must exist before bindAddNewData shows the defaulted dates.
     */
    private void initInstances(View rootView) {
        // init toolbar
        setHasOptionsMenu(true);
        lytRequester = rootView.findViewById(R.id.lytRequester);
        ivContact = rootView.findViewById(R.id.ivContact);
        tvFullName = rootView.findViewById(R.id.tvFullName);
        lytStart = rootView.findViewById(R.id.lyt_start_date);
        tvStartDate = rootView.findViewById(R.id.tvStartDate);
        lytEnd = rootView.findViewById(R.id.lyt_end_date);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);
        etTaskDetail = rootView.findViewById(R.id.etManufacturer);
        lytStatus = rootView.findViewById(R.id.lyt_status);
        tvStatus = rootView.findViewById(R.id.tvStatus);
        tvRequestTime = rootView.findViewById(R.id.tvRequestTime);
        lytApprovalNote = rootView.findViewById(R.id.lyt_approval_note);
        etApproverNote = rootView.findViewById(R.id.etApprovalNote);
        lytApprovalButtons = rootView.findViewById(R.id.lyt_approval_button);
        btnReject = rootView.findViewById(R.id.btnReject);
        btnApprove = rootView.findViewById(R.id.btnApprove);
        tvProjectName = rootView.findViewById(R.id.tvProjectName);
        lyt_project = rootView.findViewById(R.id.lyt_project);
        tvOTRate = rootView.findViewById(R.id.tvOTRate);
        tvCurrentHour = rootView.findViewById(R.id.tvCurrentHour);
        btnOverTimeRate = rootView.findViewById(R.id.btnOverTimeRate);
        lyt_OTRate = rootView.findViewById(R.id.lyt_OTRate);
        tvClockTime = rootView.findViewById(R.id.tvClockTime);

        /**** SET MODE *****/
        switch (mFragmentMode) {
            // Read-only view. The approver note is shown but cannot be edited, and no approve or
            // reject buttons appear.
            case Preview:
                lytApprovalNote.setVisibility(View.VISIBLE);

                etTaskDetail.setEnabled(false);
                etTaskDetail.setFocusable(false);

                etApproverNote.setEnabled(false);
                etApproverNote.setFocusable(false);

                lytApprovalButtons.setVisibility(View.GONE);

                btnOverTimeRate.setOnClickListener(clickListener);
                btnOverTimeRate.setVisibility(View.GONE);
                break;
            // Create is the only mode that wires the start, end and project rows, so dates and
            // project can be changed only here.
            case Create:
                lytRequester.setVisibility(View.GONE);
                lytStatus.setVisibility(View.GONE);
                lytApprovalNote.setVisibility(View.GONE);
                lytApprovalButtons.setVisibility(View.GONE);

                lytStart.setOnClickListener(clickListener);
                lytEnd.setOnClickListener(clickListener);
                lyt_project.setOnClickListener(clickListener);

                btnOverTimeRate.setVisibility(View.GONE);
                btnOverTimeRate.setOnClickListener(clickListener);
                break;
            // The task detail cannot be edited and the date rows get no listeners.
            // onCreateOptionsMenu hides save here and leaves delete.
            case Edit:
                lytRequester.setVisibility(View.GONE);
                lytStatus.setVisibility(View.GONE);
                lytApprovalNote.setVisibility(View.GONE);
                lytApprovalButtons.setVisibility(View.GONE);

                etTaskDetail.setEnabled(false);
                etTaskDetail.setFocusable(false);

                btnOverTimeRate.setVisibility(View.GONE);
                btnOverTimeRate.setOnClickListener(clickListener);
                break;
            // The approver can type a note, which submitReject and submitApprove copy into the
            // request's reason.
            case Approve:
                lytApprovalNote.setVisibility(View.VISIBLE);

                etTaskDetail.setEnabled(false);
                etTaskDetail.setFocusable(false);

                etApproverNote.setEnabled(true);
                etApproverNote.setFocusable(true);

                btnReject.setOnClickListener(clickListener);
                btnApprove.setOnClickListener(clickListener);

                btnOverTimeRate.setVisibility(View.GONE);
                btnOverTimeRate.setOnClickListener(clickListener);
                break;
        }

        /* Bind data */
        if (mReqOvertimeID == 0) {
            // The id, not the mode, picks the path. A new request gets local defaults and no
            // server fetch.
            bindAddNewData();
        } else {
            loadData();
        }
    }

    // Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Create shows only save, Edit only delete, and Preview and Approve neither. Approve acts
        // through the on-screen buttons instead.
        inflater.inflate(R.menu.menu_delete_save, menu);
        if (mFragmentMode == enumFragmentMode.Create) {
            menu.findItem(R.id.action_delete).setVisible(false);
        } else if (mFragmentMode == enumFragmentMode.Edit) {
            menu.findItem(R.id.action_save).setVisible(false);
        } else if (mFragmentMode == enumFragmentMode.Preview || mFragmentMode == enumFragmentMode.Approve) {
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up button closes the whole host activity, not just this fragment.
                getActivity().finish();
                return true;
            case R.id.action_save:
                // Both branches return true so the save item is consumed. On failure the error
                // shows on the task field and nothing is sent.
                if (validateRequiredData()) {
                    submitCreateOrUpdate();
                    return true;
                } else {
                    return true;
                }
            case R.id.action_delete:
                // Deletion runs only after the user confirms. A cancel does nothing.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_title), getString(R.string.delete), getString(R.string.cancel), getString(R.string.ok));
                confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        submitDelete();
                    }
                });
                confirmDialog.show(getFragmentManager(), "ConfirmDialog");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only Create and Edit require a task detail, so approve and reject always pass. The check is
     * on raw length, so a single space counts as filled.
     */
    private boolean validateRequiredData() {
        /* Check required data */
        if (mFragmentMode == enumFragmentMode.Create || mFragmentMode == enumFragmentMode.Edit) {
            if (etTaskDetail.getText().toString().length() == 0) {
                etTaskDetail.setError(getText(R.string.error_message_required_note));
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Needs mReqOtItem to be set. The user id is looked up in the local contact table, and an
     * unknown contact leaves the file name empty, so the URL is just the base. Glide then falls
     * back to the unknown avatar on error.
     */
    private void bindPhoto() {
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load(mReqOtItem.getUserID());
        String contactPhotoFile = "";
        if (contact != null) {
            contactPhotoFile = contact.getPhotoFile();
        }

        // Bind photo
        String url = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contactPhotoFile);
        // Requests original size and caches all variants on disk. The circle transform crops the
        // avatar.
        Glide.with(this)
                .load(url)
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(ivContact);

    }

    /* Load the request overtime and bind it */
    private void loadData() {
        // Each failure path shows the same not-found alert. Its close button finishes the
        // activity, because the screen cannot work without a loaded request.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        /* Retrofit call */
        long id = Long.valueOf(mReqOvertimeID);
        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService().getRequestOvertime(id);
        call.enqueue(new Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                try {
                    if (response.isSuccessful()) {
                        // Dismissed before the body is read, so the dialog closes even if parsing
                        // throws.
                        dismissProgressDialog(progressDialog);
                        ResultRequestOvertimeDao result = response.body();
                        // A successful HTTP response can still carry an application error code.
                        // Only SUCCESS goes on to bind.
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            RequestOvertimeItem item = result.getRequestOverTimeDao().getRequestOvertimeItem();

                            /* Bind data to layout */
                            if (item != null) {
                                // mReqOtItem must be set before loadStoreCalOTHour and bindData
                                // run, because both serialize it. bindData also copies its dates
                                // into the calendars.
                                mReqOtItem = item;
                                loadStoreCalOTHour();
                                bindData();
                            } else {
                                // A null FragmentManager means the fragment is no longer attached,
                                // so no dialog can be shown and the screen stays as it is.
                                if (getFragmentManager() != null) {
                                    final AlertDialog alertDialog = AlertDialog.newInstance(
                                            getString(R.string.error),
                                            getString(R.string.not_found_item),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red));
                                    alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                        @Override
                                        public void onPositiveResult() {
                                            getActivity().finish();
                                        }
                                    });
                                    alertDialog.show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                final AlertDialog alertDialog = AlertDialog.newInstance(
                                        getString(R.string.error),
                                        getString(R.string.not_found_item),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        getActivity().finish();
                                    }
                                });
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                            return;
                        }
                    } else {
                        // HTTP-level failure, for example a non-2xx status.
                        dismissProgressDialog(progressDialog);
                        // Error
                        if (getFragmentManager() != null) {
                            final AlertDialog alertDialog = AlertDialog.newInstance(
                                    getString(R.string.error),
                                    getString(R.string.not_found_item),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red));
                            alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                @Override
                                public void onPositiveResult() {
                                    getActivity().finish();
                                }
                            });
                            alertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception ex) {
                    // Catches failures while reading the response, for example a null body or null
                    // nested result, and shows the same alert.
                    dismissProgressDialog(progressDialog);
                    // Have error on this request
                    if (getFragmentManager() != null) {
                        final AlertDialog alertDialog = AlertDialog.newInstance(
                                getString(R.string.error),
                                getString(R.string.not_found_item),
                                getString(R.string.close),
                                getResources().getColor(R.color.red));
                        alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                getActivity().finish();
                            }
                        });
                        alertDialog.show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                // Network or conversion failure before any response. This is handled like a
                // missing item.
                dismissProgressDialog(progressDialog);
                // Have error on this request
                if (getFragmentManager() != null) {
                    final AlertDialog alertDialog = AlertDialog.newInstance(
                            getString(R.string.error),
                            getString(R.string.not_found_item),
                            getString(R.string.close),
                            getResources().getColor(R.color.red));
                    alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult() {
                            getActivity().finish();
                        }
                    });
                    alertDialog.show(getFragmentManager(), "AlertDialog");
                }
            }
        });
    }

    /* Bind OT Rate */
    private void loadStoreCalOTHour() {
        /* In case users create new request overtime */
        if (mReqOvertimeID == 0) {
            // For a new request, the item is first built or refreshed from the pickers and the
            // form, so the service sees the current dates. An existing request is sent as loaded.
            prepareSubmitData();
        }

        // Reset data title
        tvOTRate.setText("-");
        tvCurrentHour.setText("-");

        /* 1.Retrofit call */
        Call<ResultStoreCalOTHour> call = HttpManager.getInstance().getService().getStoreCalOTHour(HttpManager.getInstance().getGson().toJson(mReqOtItem));
        call.enqueue(new Callback<ResultStoreCalOTHour>() {

            @Override
            public void onResponse(Call<ResultStoreCalOTHour> call, Response<ResultStoreCalOTHour> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultStoreCalOTHour storeCalOTHour = response.body();
                        // SUCCESS with a null list is treated as not found. Other codes show the
                        // server's error detail.
                        if (storeCalOTHour.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            List<RequestStoreCalOTHourItem> dataList = storeCalOTHour.getStoreCalOTHourData().getRequestStoreCalOTHourItem();

                            /* 2. Bind data on the last layout */
                            if (dataList != null) {
                                /* Save data */
                                mListStoreCal = dataList;

                                /* Bind data on layout */
                                bindDataStoreCalOTHour();
                            } else {
                                if (getFragmentManager() != null) {
                                    Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                                }
                                return;
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), storeCalOTHour.getResultDao().getErrorDetail());
                            }
                            return;
                        }
                    } else {
                        // Error
                        if (getActivity() != null && isAdded()) {
                            if (getFragmentManager() != null) {
                                Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Have error on this request
                    if (getActivity() != null && isAdded()) {
                        if (getFragmentManager() != null) {
                            Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultStoreCalOTHour> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                }
            }
        });
    }

    /**
     * Builds one line per returned row in each of the two texts. For example, two rows with rates
     * 1.5 and 3 and hours 2 and 1 give "<StoreCal> 1.5\n<StoreCal> 3\n" and "<OT> 2 <hour>\n<OT> 1
     * <hour>\n". The first row with a non-empty error message shows a warning and returns before
     * either text is set, so the "-" placeholders remain. An empty list also shows "-".
     */
    private void bindDataStoreCalOTHour() {
        if (mListStoreCal.size() > 0) {
            String otRateText = "";
            String currentHourText = "";
            for (RequestStoreCalOTHourItem requestStoreCalOTHourItem : mListStoreCal) {
                if (!requestStoreCalOTHourItem.getErrMsg().isEmpty()) {
                    if (getFragmentManager() != null) {
                        Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), requestStoreCalOTHourItem.getErrMsg());
                    }
                    return;
                } else {
                    otRateText += getString(R.string.StoreCal) + " " + requestStoreCalOTHourItem.getoTRate() + "\n";
                    currentHourText += getString(R.string.OT) + " " + requestStoreCalOTHourItem.getTimeSpanCurrentHour() + " " + getString(R.string.hour) + "\n";
                }
            }
            tvOTRate.setText(otRateText);
            tvCurrentHour.setText(currentHourText);
        } else {
            tvOTRate.setText("-");
            tvCurrentHour.setText("-");
        }
    }

    /**
     * Asks the server for the clock-in text that goes with the loaded request. bindData is the
     * only caller, so this runs only for existing requests.
     */
    private void getDataClockTime() {
        Call<ResultClockTimeText> call = HttpManager.getInstance().getService().getClockTime(HttpManager.getInstance().getGson().toJson(mReqOtItem));
        call.enqueue(new Callback<ResultClockTimeText>() {

            @Override
            public void onResponse(Call<ResultClockTimeText> call, Response<ResultClockTimeText> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultClockTimeText clockTimeText = response.body();
                        if (clockTimeText.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            String strClockTime = clockTimeText.getData().getClockTimeText();

                            if (strClockTime != null) {
                                // Stored before rendering, because bindDataClockTime reads the
                                // field rather than a parameter.
                                clockTime = strClockTime;
                                bindDataClockTime();
                            } else {
                                if (getFragmentManager() != null) {
                                    Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                                }
                                return;
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), clockTimeText.getResultDao().getErrorDetail());
                            }
                            return;
                        }
                    } else {
                        // Error
                        if (getActivity() != null && isAdded()) {
                            if (getFragmentManager() != null) {
                                Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Have error on this request
                    if (getActivity() != null && isAdded()) {
                        if (getFragmentManager() != null) {
                            Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultClockTimeText> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    Utils.showWarningMessageDialog(getFragmentManager(), getString(R.string.error), getString(R.string.not_found_item));
                }
            }
        });
    }

    /**
     * Path for a new request. It shows the defaulted start and end and the current time as the
     * request time. The task detail is still empty when loadStoreCalOTHour builds mReqOtItem here.
     */
    private void bindAddNewData() {
        tvStartDate.setText(Utils.getDateString(mSelectedStartDate.getTime(), "d/M/yyyy HH:mm"));
        tvEndDate.setText(Utils.getDateString(mSelectedEndDate.getTime(), "d/M/yyyy HH:mm"));
        tvRequestTime.setText(Utils.getDateString(new Date(), "d/M/yyyy HH:mm"));
        loadStoreCalOTHour();
        // Builds clock text from local attendance for the start date's day. In Create mode nothing
        // replaces it.
        bindDataClockTime();
    }

    /**
     * Copies the loaded request into the form. The calendars are set too, so the pickers open on
     * the stored dates and later recalculation uses them.
     */
    private void bindData() {
        mSelectedStartDate.setTime(mReqOtItem.getOtStart());
        mSelectedEndDate.setTime(mReqOtItem.getOtEnd());
        // The project name comes from the local project table. An id the table does not know shows
        // "-" and leaves mSelectedProject null.
        if (mReqOtItem.getProjectID() != null) {
            MasProject masProject = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                    .getDaoSession().getMasProjectDao().load(mReqOtItem.getProjectID());
            mSelectedProject = masProject;
            tvProjectName.setText(masProject != null ? Utils.getBlankIfStringNullOrEmpty(masProject.getProjectName()) : "-");
        } else {
            tvProjectName.setText("-");
        }

        bindPhoto();
        tvFullName.setText(mReqOtItem.getExternalContactFullName());
        tvStartDate.setText(Utils.getDateString(mReqOtItem.getOtStart(), "d/M/yyyy HH:mm"));
        tvEndDate.setText(Utils.getDateString(mReqOtItem.getOtEnd(), "d/M/yyyy HH:mm"));
        etTaskDetail.setText(Utils.getBlankIfStringNullOrEmpty(mReqOtItem.getTaskDetail()));
        etApproverNote.setText(Utils.getBlankIfStringNullOrEmpty(mReqOtItem.getReason()));
        tvRequestTime.setText(Utils.getDateString(mReqOtItem.getCreateTime(), "d/M/yyyy HH:mm"));
        // The stored status number is used directly as an enum index, so it must match an
        // enumOtStatus ordinal.
        tvStatus = setRequestStatus(enumOtStatus.values()[mReqOtItem.getOtStatus().intValue()], tvStatus);

        // Fetched last. Its callback replaces the clock text in Approve and Preview modes.
        getDataClockTime();
    }

    /*****
     * View.onClickListener
     *****/
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Dispatches by view identity. Only views given this listener in initInstances can reach
        // it, and a view with no branch, such as btnOverTimeRate, does nothing.
        @Override
        public void onClick(View v) {
            if (v == lytStart) {
                showStartDatePickerDialog();
            } else if (v == lytEnd) {
                showEndDatePickerDialog();
            } else if (v == btnReject) {
                // In Approve mode validation always passes, so the note is optional for both
                // reject and approve.
                if (validateRequiredData()) {
                    submitReject();
                }
            } else if (v == btnApprove) {
                if (validateRequiredData()) {
                    submitApprove();
                }
            } else if (v == lyt_project) {
                // Passes the current project, which may be null, so the chooser can mark it.
                // Request code 1 must match the case in onActivityResult.
                Intent chooseProjectActivity = new Intent(getActivity(), ChooseProjectActivity.class);
                chooseProjectActivity.putExtra("PROJECT", mSelectedProject);
                startActivityForResult(chooseProjectActivity, 1);
            }
        }
    };

    /***** END CLICK EVENT *****/

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only an OK result with request code 1 is handled. Changing the project does not recalculate
     * overtime hours. The new id reaches mReqOtItem at the next prepareSubmitData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // A missing extra gives null, which clears the selection and shows "-".
                MasProject item = (MasProject) data.getParcelableExtra("PROJECT");
                mSelectedProject = item;
                if (item != null) {
                    tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(item.getProjectName()));
                } else {
                    tvProjectName.setText("-");
                }
                break;
        }
    }

    /**
     * Does nothing when the dialog is null or already hidden, so every callback path can call it.
     */
    private void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /***** END MY FUNCTION *****/

    /** OVER TIME */
    /* New over time */
    Calendar mSelectedStartDate = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Both calendars are created with the fragment, so onCreate can set them. The picker callbacks
     * replace these objects rather than change them.
     */
    Calendar mSelectedEndDate = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Set from the first attendance record in onCreate. They are used only to default a new
     * request's start and end.
     */
    Calendar mValidClockInTime = Calendar.getInstance(TimeZone.getDefault());
    Calendar mValidClockOutTime = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Null means no project is chosen. bindData or the chooser result sets it.
     */
    private MasProject mSelectedProject = null;

    /**
     * Builds the request on first use for a new entry, with id 0, Waiting status and the signed-in
     * user's id. On every call it then overwrites start, end, task and reason from the form. The
     * reason is trimmed and the task is not. The project id is written only when one is selected.
     */
    private void prepareSubmitData() {
        if (mReqOtItem == null) {
            mReqOtItem = new RequestOvertimeItem();
            mReqOtItem.setOtRequestID(0L);
            mReqOtItem.setOtStatus(enumOtStatus.Waiting.getValue());
            mReqOtItem.setUserID((long)PreferenceManager.getInstance().getUserId());
        }

        // Date objects are taken from the current calendars, so picker changes made before this
        // call are included.
        mReqOtItem.setOtStart(mSelectedStartDate.getTime());
        mReqOtItem.setOtEnd(mSelectedEndDate.getTime());

        mReqOtItem.setTaskDetail(etTaskDetail.getText().toString());
        mReqOtItem.setReason(etApproverNote.getText().toString().trim());

        if (mSelectedProject != null) {
            mReqOtItem.setProjectID(mSelectedProject.getProjectId());
        }
    }

    private void bindDataClockTime() {
        String timeText = "";
        // Only attendance for the start date's day is listed, so a request that crosses midnight
        // shows the first day's records.
        List<TimeAttendance> listTimeAttendance = DBUtils.getClockTimeList(Utils.makeCalendar(mSelectedStartDate.getTime()));
        if (listTimeAttendance.size() > 0) {
            int i = 0;
            for (TimeAttendance attendance : listTimeAttendance) {
                // The counter starts each block after the first with a blank line. Two records
                // give clock, shift and break lines, a blank line, then the second record's three
                // lines.
                i++;

                String timeClockIn = Utils.getTimeFullDateTime(attendance.getClockInTime());
                String timeClockOut = Utils.getTimeFullDateTime(attendance.getClockOutTime());

                String timeValidClockIn = Utils.getTimeFullHour(attendance.getValidClockInTime());
                String timeValidClockOut = Utils.getTimeFullHour(attendance.getValidClockOutTime());

                String timeValidBreakIn = Utils.getTimeFullHour(attendance.getValidBreakStart());
                String timeValidBreakOut = Utils.getTimeFullHour(attendance.getValidBreakEnd());

                // clock
                timeText += ((i == 1) ? "" : "\n\n") + timeClockIn + " - " + timeClockOut;
                // shift
                timeText += "\n" + getString(R.string.label_shift) + " " + timeValidClockIn + " - " + timeValidClockOut;
                // break
                timeText += "\n" + getString(R.string.label_break) + " " + timeValidBreakIn + " - " + timeValidBreakOut;
            }
            // Both branches set the same text. With no records it is empty, which clears any
            // earlier text.
            tvClockTime.setText(timeText);
        } else {
            tvClockTime.setText(timeText);
        }

        /* Case : Approve or Preview */
        if (mFragmentMode == enumFragmentMode.Approve || mFragmentMode == enumFragmentMode.Preview) {
            // In Approve and Preview the server's text replaces the local text, because the local
            // list belongs to this device's user.
            tvClockTime.setText(clockTime);
        }
    }

    /**
     * The form is read into mReqOtItem first. An id of 0 selects create and any other id selects
     * update. On success a toast is shown and the activity is finished.
     */
    private void submitCreateOrUpdate() {
        prepareSubmitData();

        /* Retrofit call */
        Call<ResultRequestOvertimeDao> call;
        if (mReqOtItem.getOtRequestID() == 0) {
            call = HttpManager.getInstance().getService().createRequestOvertime(PreferenceManager.getInstance().getUserId(),
                    HttpManager.getInstance().getGson().toJson(mReqOtItem));
        } else {
            call = HttpManager.getInstance().getService().updateRequestOvertime(PreferenceManager.getInstance().getUserId(),
                    HttpManager.getInstance().getGson().toJson(mReqOtItem));
        }

        // The dialog appears only after the call is built, and is dismissed first in each
        // callback.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progressDialog);

                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao resultDao = response.body();
                        if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            // The server's error detail is shown and the screen stays open so the
                            // user can retry.
                            Utils.showCallServiceError(getFragmentManager(), resultDao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    Utils.showCallServiceError(getFragmentManager(), ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                // The dialog is dismissed only while attached. Once detached, nothing is left to
                // show.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog(progressDialog);
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Needs mReqOtItem to be loaded, because only its id is sent. Delete is offered only in Edit
     * mode, after loadData.
     */
    private void submitDelete() {
        /* Retrofit call */
        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService().deleteRequestOvertime(mReqOtItem.getOtRequestID());
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progressDialog);

                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao resultDao = response.body();
                        if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), resultDao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    Utils.showCallServiceError(getFragmentManager(), ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                dismissProgressDialog(progressDialog);
                // The dialog is dismissed before the check, so it closes even when no error can be
                // shown.
                if (!isAdded()) return;
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    /**
     * The tag tells whether the start or the end was picked. The calendar is rebuilt by
     * Utils.makeDate from the current value and the picked day. A time picker then opens, preset
     * to that calendar's hour and minute, so one tap sets both parts.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        if (dialog.getTag().equals(FRAG_TAG_START_DATE_PICKER)) {
            Calendar selectedDate = Utils.makeDate(mSelectedStartDate.getTime(), year, monthOfYear, dayOfMonth);
            mSelectedStartDate = selectedDate;

            tvStartDate.setText(Utils.getDateString(selectedDate.getTime(), "d/M/yyyy HH:mm"));

            // time part
            if (getFragmentManager() != null) {
                // Forced to 24-hour format to match the HH:mm display. Its tag routes the result
                // to the start branch of onTimeSet.
                RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedStartDate.get(Calendar.HOUR_OF_DAY), mSelectedStartDate.get(Calendar.MINUTE));
                timePickerDialog.show(getFragmentManager(), FRAG_TAG_START_TIME_PICKER);
            }
        } else if (dialog.getTag().equals(FRAG_TAG_END_DATE_PICKER)) {
            // Unlike the start branch, a new end date is not checked against the start here.
            // onTimeSet checks it once the end time is picked.
            Calendar selectedDate = Utils.makeDate(mSelectedEndDate.getTime(), year, monthOfYear, dayOfMonth);
            mSelectedEndDate = selectedDate;

            tvEndDate.setText(Utils.getDateString(selectedDate.getTime(), "d/M/yyyy HH:mm"));

            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedEndDate.get(Calendar.HOUR_OF_DAY), mSelectedEndDate.get(Calendar.MINUTE));
                timePickerDialog.show(getFragmentManager(), FRAG_TAG_END_TIME_PICKER);
            }
        }
    }

    /**
     * Both branches end in loadStoreCalOTHour, so each confirmed time refreshes the overtime
     * figures, including a rejected end time that left the dates unchanged.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (dialog.getTag().equals(FRAG_TAG_START_TIME_PICKER)) {
            // Utils.makeTime builds the calendar from the current start value and the picked hour
            // and minute.
            Calendar selectedTime = Utils.makeTime(mSelectedStartDate.getTime(), hourOfDay, minute);
            mSelectedStartDate = selectedTime;

            tvStartDate.setText(Utils.getDateString(selectedTime.getTime(), "d/M/yyyy HH:mm"));

            // Check end time if Start time >= End Time => make end time = start + 1 hour, at most 23:59 of that day
            if (mSelectedStartDate.getTimeInMillis() >= mSelectedEndDate.getTimeInMillis()) {
                // Worked example: start 22:30 and end 22:00 give a candidate of 23:30 and a cap of
                // 23:59, so the end becomes 23:30. A start of 23:20 gives a candidate of 00:20 the
                // next day, so the cap of 23:59 the same day wins.
                Calendar endTime = Calendar.getInstance(TimeZone.getDefault());
                endTime.setTimeInMillis(mSelectedStartDate.getTimeInMillis());
                endTime.add(Calendar.HOUR, 1);
                endTime = Utils.removeSecond(endTime);

                Calendar endDate = Calendar.getInstance(TimeZone.getDefault());
                endDate.setTimeInMillis(mSelectedStartDate.getTimeInMillis());
                // The cap is 23:59 on the start's day, so an automatic end never moves to the next
                // day. A start of 23:59 gives an end equal to the start.
                endDate.set(Calendar.HOUR_OF_DAY, 23);
                endDate.set(Calendar.MINUTE, 59);
                endDate = Utils.removeSecond(endDate);

                Calendar latestEndDate = (endTime.getTimeInMillis() < endDate.getTimeInMillis()) ? endTime : endDate;
                mSelectedEndDate = latestEndDate;

                tvEndDate.setText(Utils.getDateString(latestEndDate.getTime(), "d/M/yyyy HH:mm"));
            }

            // Only a start change refreshes the clock text, because the attendance list depends on
            // the start's day.
            bindDataClockTime();
        } else if (dialog.getTag().equals(FRAG_TAG_END_TIME_PICKER)) {
            Calendar selectedTime = Utils.makeTime(mSelectedEndDate.getTime(), hourOfDay, minute);
            // An end equal to the start is accepted, and only an earlier end is refused.
            if (selectedTime.getTimeInMillis() >= mSelectedStartDate.getTimeInMillis()) {
                mSelectedEndDate = selectedTime;
                tvEndDate.setText(Utils.getDateString(selectedTime.getTime(), "d/M/yyyy HH:mm"));
            } else {
                // A refused end keeps the previous end value and its text.
                final AlertDialog alertDialog = AlertDialog.newInstance(
                        getString(R.string.error),
                        getString(R.string.end_time_before_start_time),
                        getString(R.string.close),
                        getResources().getColor(R.color.red));
                alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show(getFragmentManager(), "AlertDialog");
            }
        }

        loadStoreCalOTHour();
    }

    /**
     * The dialog opens on the current start date. Its result comes back through onDateSet.
     */
    private void showStartDatePickerDialog() {
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setPreselectedDate(
                        mSelectedStartDate.get(Calendar.YEAR),
                        mSelectedStartDate.get(Calendar.MONTH),
                        mSelectedStartDate.get(Calendar.DATE));

        // The tag must match FRAG_TAG_START_DATE_PICKER for onDateSet to handle the result.
        cdp.show(getFragmentManager(), FRAG_TAG_START_DATE_PICKER);
    }

    /**
     * The dialog opens on the current end date. DAY_OF_MONTH reads the same calendar field as DATE
     * in the start picker.
     */
    private void showEndDatePickerDialog() {
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setPreselectedDate(
                        mSelectedEndDate.get(Calendar.YEAR),
                        mSelectedEndDate.get(Calendar.MONTH),
                        mSelectedEndDate.get(Calendar.DAY_OF_MONTH));

        // The tag must match FRAG_TAG_END_DATE_PICKER for onDateSet to handle the result.
        cdp.show(getFragmentManager(), FRAG_TAG_END_DATE_PICKER);
    }

    /**
     * The approver note is copied as typed, without trimming, and the whole request is sent to the
     * reject endpoint. On success the activity finishes.
     */
    private void submitReject() {
        mReqOtItem.setReason(etApproverNote.getText().toString());
        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService().rejectRequestOvertime(HttpManager.getInstance().getGson().toJson(mReqOtItem));
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                // Dismissed before the body is read. If the fragment has left its activity, the
                // error helpers and finish are still reached.
                dismissProgressDialog(progressDialog);

                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao resultDao = response.body();
                        if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), resultDao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    Utils.showCallServiceError(getFragmentManager(), ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                dismissProgressDialog(progressDialog);
                // Detached fragments skip the error dialog, but the progress dialog is already
                // dismissed.
                if (!isAdded()) return;
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    /**
     * Same flow as submitReject, except the request is posted to the approve endpoint.
     */
    private void submitApprove() {
        // The reason is overwritten with the approver note, so the approver's text replaces
        // whatever reason the loaded request held.
        mReqOtItem.setReason(etApproverNote.getText().toString());
        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService().approveRequestOvertime(HttpManager.getInstance().getGson().toJson(mReqOtItem));
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progressDialog);

                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao resultDao = response.body();
                        if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), resultDao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    Utils.showCallServiceError(getFragmentManager(), ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                dismissProgressDialog(progressDialog);
                if (!isAdded()) return;
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }

}
