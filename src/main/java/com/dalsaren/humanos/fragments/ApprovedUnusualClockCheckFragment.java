/*
 * Shows one clock-in or clock-out correction request, fetched from the server by id, and lets the
 * approver approve or reject it while it is still waiting. newInstance puts the id into the
 * arguments, onCreate reads it back, and onCreateView inflates the layout and calls initInstances,
 * which binds the views and starts loadData. When loadData succeeds, it stores the result in
 * mRequestAttendanceItem, fills the text, photo, buttons and icon from it, and then calls
 * loadTimeAttendance to add the actual and valid clock times from the linked time record. A button
 * tap writes the new status, approver and time into that same item, copies both notes into it, and
 * sends it as JSON to the approve or reject endpoint; on success the host activity is finished.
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumClockTimeStatus;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceOnlineDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;
import com.dalsaren.humanos.views.widgets.CircleTransform;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mRequestAttendanceItem is the one piece of state shared by loading, binding and submitting, and
 * it stays null until loadData gets a non-null item back.
 */
public class ApprovedUnusualClockCheckFragment extends Fragment {


    // components
    private ImageView ivContact,ivRequestType;
    private TextView tvRequestType,tvOnDate,tvClockTime,tvStatus,tvApprove,tvApproveTime,tvValidTime,tvUserFullName,tvRealClockTime;
    private EditText etNote,etNoteFromApprove;
    private Button btnReject,btnApprove;
    private ProgressDialog mProgressDialog;
    /**
     * Request id read from the arguments in onCreate; it is converted to long before it goes to
     * the service.
     */
    private Integer mReqAttendId;
    /**
     * Set only in loadData's success branch; the bind methods read it, while the click listener
     * and prepareSubmitData write into it before it is serialized.
     */
    private RequestAttendanceItem mRequestAttendanceItem;
    /**
     * The approver and approval-time rows are hidden while the request is waiting, and the button
     * row stays visible only for a waiting request.
     */
    private LinearLayout lyt_approve,lyt_approve_time,lyt_button_approve;

    // ui
    public static Fragment newInstance(Integer reqAttendId) {
        // putInt unboxes the Integer, so reqAttendId must not be null; onCreate reads the same
        // EXTRA_OBJ_ID key back.
        ApprovedUnusualClockCheckFragment fragment = new ApprovedUnusualClockCheckFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_OBJ_ID", reqAttendId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must already be set, as newInstance does; Bundle.getInt returns 0 when the key
        // is absent.
        mReqAttendId = getArguments().getInt("EXTRA_OBJ_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_approved_unusual_clock_check, container, false);

        // initInstances also starts the network load, so every new view creation fetches the
        // request again.
        initInstances(rootView);

        return rootView;
    }

    private void initInstances(View rootView) {

        ivContact = rootView.findViewById(R.id.ivContact);
        ivRequestType = rootView.findViewById(R.id.ivRequestType);
        tvRequestType = rootView.findViewById(R.id.tvRequestType);
        tvOnDate = rootView.findViewById(R.id.tvOnDate);
        tvClockTime = rootView.findViewById(R.id.tvClockTime);
        tvStatus = rootView.findViewById(R.id.tvStatus);
        tvApprove = rootView.findViewById(R.id.tvApprovers);
        tvApproveTime = rootView.findViewById(R.id.tvApprovedTime);
        tvValidTime = rootView.findViewById(R.id.tvValidTime);
        tvRealClockTime = rootView.findViewById(R.id.tvRealClockTime);
        etNote = rootView.findViewById(R.id.etNote);
        etNoteFromApprove = rootView.findViewById(R.id.etNoteFromApprovers);
        btnReject = rootView.findViewById(R.id.btnReject);
        btnApprove = rootView.findViewById(R.id.btnApprove);
        tvUserFullName = rootView.findViewById(R.id.tvFullName);
        lyt_approve = rootView.findViewById(R.id.lyt_approver);
        lyt_approve_time = rootView.findViewById(R.id.lyt_approved_time);
        lyt_button_approve = rootView.findViewById(R.id.lyt_button_approve);
        // One dialog instance is reused for both loading and submitting; it must exist before
        // loadData, which shows it straight away.
        mProgressDialog = new ProgressDialog(getContext());
        // Retrofit delivers callbacks later on the main thread, so the listeners set below are
        // attached before any result is bound.
        loadData();

        btnReject.setOnClickListener(clickListener);
        btnApprove.setOnClickListener(clickListener);

    }

    /**
     * Fetches the request by id and binds it; every failure path shows an error dialog whose close
     * button finishes the host activity, because the screen has nothing to show without the
     * request.
     */
    private void loadData() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.loading));
        mProgressDialog.show();
        final long reqId= Long.valueOf(mReqAttendId);

        // enqueue runs the call in the background and returns at once; onResponse and onFailure
        // run on the main thread, so they can touch views directly.
        HttpManager.getInstance().getService().getRequestAttendance(reqId).enqueue(new Callback<ResultRequestAttendanceOnlineDao>() {
            @Override
            public void onResponse(Call<ResultRequestAttendanceOnlineDao> call, Response<ResultRequestAttendanceOnlineDao> response) {
                try {
                    // Dismissed first, so the spinner is gone whichever branch runs below.
                    dismissProgressDialog();
                    if(response.isSuccessful()){
                        ResultRequestAttendanceOnlineDao result = response.body();
                        // A successful HTTP status can still carry an application error, and only
                        // SUCCESS counts as data. A null body throws here and ends up in the catch
                        // block, which shows the exception message.
                        if(result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){

                            RequestAttendanceItem item = result.getRequestAttendanceDao().getRequestAttendanceItem();
                            // A SUCCESS result with no item is treated as not found.
                            if(item == null) {
                                if (getFragmentManager() != null) {

                                    final AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                            getString(R.string.not_found_item),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red));
                                    dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                        @Override
                                        public void onPositiveResult() {
                                            getActivity().finish();

                                        }
                                    });
                                    dialog.show(getFragmentManager(), "AlertDialog");

                                }
                            }else    {
                                // The field must be set before the bind methods, since they all
                                // read it. loadTimeAttendance comes last because it fills the real
                                // and valid time fields, which bindData leaves alone.
                                mRequestAttendanceItem = item;
                                bindData();
                                bindPhoto();
                                setButtonStatus();
                                setDisplayIcon();
                                loadTimeAttendance(mRequestAttendanceItem.getTimeAttendanceID());

                            }
                        }else {
                            // The check is needed because the reply can arrive after the fragment
                            // has been detached, when getString and getResources would throw
                            // IllegalStateException.
                            if(getActivity() !=null && isAdded()) {
                                final AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                        result.getResultDao().getErrorDetail(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        getActivity().finish();

                                    }
                                });
                                dialog.show(getFragmentManager(), "AlertDialog");

                            }
                        }
                    }else {
                        // For a non-2xx status the dialog shows the HTTP reason phrase from
                        // response.message().
                        if(getActivity() !=null && isAdded()) {
                            if (getFragmentManager() != null) {
                                final AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                        response.message(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        getActivity().finish();

                                    }
                                });
                                dialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }

                    }
                }catch (Exception e){
                    // Exceptions from the bind methods also land here, for example an out-of-range
                    // enum index in setDisplayIcon, and loadTimeAttendance is then skipped.
                    if (getActivity() !=null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {

                            final AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red));
                            dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                @Override
                                public void onPositiveResult() {
                                    getActivity().finish();

                                }
                            });
                            dialog.show(getFragmentManager(), "AlertDialog");

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRequestAttendanceOnlineDao> call, Throwable t) {
                // A transport failure shows the not-found dialog that closes the screen, plus a
                // network-error toast built from the application context.
                if(getActivity() !=null && isAdded()) {
                    dismissProgressDialog();
                    if (getFragmentManager() != null) {

                        final AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                getString(R.string.not_found_item),
                                getString(R.string.close),
                                getResources().getColor(R.color.red));
                        dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                getActivity().finish();

                            }
                        });
                        dialog.show(getFragmentManager(), "AlertDialog");

                    }
                    Utils.showToast(Contextor.getInstance().getContext().getResources()
                            .getString(R.string.error_network));
                }
            }
        });

    }

    /**
     * Fetches the time record linked to the request. Both target fields are cleared first, so if
     * this call fails they stay empty instead of holding old text.
     */
    private void loadTimeAttendance(final long timeAttendID){
        tvRealClockTime.setText("");
        tvValidTime.setText("");
        HttpManager.getInstance().getService().getTimeAttendance(timeAttendID).enqueue(new Callback<ResultTimeAttendanceDao>() {
            @Override
            public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                try {
                    // loadData's callback has already dismissed the dialog; calling this again
                    // does nothing because dismissProgressDialog checks isShowing.
                    dismissProgressDialog();
                    if(response.isSuccessful()){
                        ResultTimeAttendanceDao result = response.body();
                        if(result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){

                            TimeAttendance timeAttendance = result.getData().getTimeAttendance();
                            if(timeAttendance !=null){

                                // The stamp shown depends on type and status. An approved clock-in
                                // shows the logged clock-in time and any other clock-in status
                                // shows the clock-in time; clock-out follows the same pattern with
                                // its own pair of fields.
                                if (mRequestAttendanceItem.getRequestType() == enumRequestType.ClockIn.getValue()) {
                                    if(mRequestAttendanceItem.getRequestStatus() ==enumRequestStatus.Approved.getValue()){
                                        tvRealClockTime.setText(Utils.getDateString(timeAttendance.getLogClockInTime(), Constant.FullDateTimeNoYearTH));
                                    }else    {
                                        tvRealClockTime.setText(Utils.getDateString(timeAttendance.getClockInTime(), Constant.FullDateTimeNoYearTH));
                                    }
                                }

                                else if (mRequestAttendanceItem.getRequestType() == enumRequestType.ClockOut.getValue()) {
                                    if(mRequestAttendanceItem.getRequestStatus() ==enumRequestStatus.Approved.getValue()){
                                        tvRealClockTime.setText(Utils.getDateString(timeAttendance.getLogClockOutTime(), Constant.FullDateTimeNoYearTH));
                                    }else    {
                                        tvRealClockTime.setText(Utils.getDateString(timeAttendance.getClockOutTime(), Constant.FullDateTimeNoYearTH));
                                    }

                                }
                                else {
                                    // A request type other than ClockIn or ClockOut gets a dash
                                    // for the real time, but the valid window below is still
                                    // filled.
                                    tvRealClockTime.setText("-");
                                }

                                // The valid window is both times in TimeFullHourFormat joined by "
                                // - ", with start first and end second.
                                tvValidTime.setText(Utils.getDateString(
                                        timeAttendance.getValidClockInTime(),Constant.TimeFullHourFormat)+ " - " +
                                        Utils.getDateString(
                                                timeAttendance.getValidClockOutTime(), Constant.TimeFullHourFormat));
                            }else{
                                // With no time record only the valid window gets a dash; the real
                                // clock time keeps the empty text set at the top.
                                tvValidTime.setText("-");
                            }


                        }else{
                            // Unlike loadData, these dialogs have no result listener, so closing
                            // one leaves the screen open with the request already bound.
                            if(getActivity() !=null && isAdded()){
                                if(getFragmentManager()!=null) {
                                    AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                            result.getResultDao().getErrorDetail(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red));
                                    dialog.show(getFragmentManager(), "AlertDialog");
                                }
                            }

                        }
                    }else {
                        if(getActivity() !=null && isAdded()){
                            if(getFragmentManager()!=null) {
                                AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                        response.message(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                dialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }

                    }
                }catch (Exception e){
                    if (getActivity() !=null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red));
                            dialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable t) {
                // A transport failure here only shows a toast; the request data already on screen
                // stays.
                if(getActivity() !=null && isAdded()){
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources()
                            .getString(R.string.error_network));
                }
            }
        });

    }

    private void setDisplayIcon() {
        // Both lookups index values() with the raw int, so each stored value must equal the
        // constant's position in its enum. A value out of range throws
        // ArrayIndexOutOfBoundsException.
        enumRequestType requestType = enumRequestType.values()[mRequestAttendanceItem.getRequestType()];



        enumClockTimeStatus clockTimeStatus = enumClockTimeStatus.values()[mRequestAttendanceItem.getClockTimeStatus()];

        // Only ClockIn or ClockOut combined with Normal or LateOrEarly sets an icon; any other
        // pair keeps the image from the layout.
        switch (requestType) {
            case ClockIn:
                if (clockTimeStatus == enumClockTimeStatus.Normal )
                    ivRequestType.setImageResource(R.drawable.ic_clockin_normal);
                else if (clockTimeStatus == enumClockTimeStatus.LateOrEarly)
                    ivRequestType.setImageResource(R.drawable.ic_clockin_late);
                break;
            case ClockOut:
                if (clockTimeStatus == enumClockTimeStatus.Normal )
                    ivRequestType.setImageResource(R.drawable.ic_clockout_normal);
                else if (clockTimeStatus == enumClockTimeStatus.LateOrEarly)
                    ivRequestType.setImageResource(R.drawable.ic_clockout_late);
                break;
        }


    }


    /**
     * Fills the request fields, but only after the requester is found in the local contact table
     * by user id.
     */
    private void bindData(){

        Contact contact=((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).
                getDaoSession().getContactDao().load((long)mRequestAttendanceItem.getUserId());
        // If the requester is not stored locally, the method returns before any other field is
        // set, so type, dates, notes and status all keep their layout defaults.
        if(contact == null) return;
        String fullName = contact.getFullNameByLocale();
        tvUserFullName.setText(fullName);
        // The requester's note is always read-only here, while the approver note stays editable
        // unless the status is Approved.
        etNote.setEnabled(false);
        // This compares against getValue instead of indexing values(), so an unknown type shows
        // the NA name rather than throwing.
        if(mRequestAttendanceItem.getRequestType() == enumRequestType.ClockIn.getValue())
            tvRequestType.setText(enumRequestType.ClockIn.getName());
        else if(mRequestAttendanceItem.getRequestType() == enumRequestType.ClockOut.getValue())
            tvRequestType.setText(enumRequestType.ClockOut.getName());
        else
            tvRequestType.setText(enumRequestType.NA.getName());

        tvOnDate.setText(Utils.getDateString(
                mRequestAttendanceItem.getOnDate(),Constant.UnusualApproveOnDateFormat));

        tvClockTime.setText(Utils.getDateString(
                mRequestAttendanceItem.getClockTime(), Constant.FullDateTimeNoYearTH));

        // Any status other than Wait is treated as having an approver; the approval time is shown
        // as the date, three spaces, and then the full-hour time.
        if (mRequestAttendanceItem.getRequestStatus() != enumRequestStatus.Wait.getValue()){
            Contact contactApprove = DBUtils.getContact(mRequestAttendanceItem.getApproveBy());
            tvApprove.setText(contactApprove.getFullNameByLocale());
            tvApproveTime.setText(Utils.getDate4Leave(mRequestAttendanceItem.getApproveTime()) + "   " + Utils.getTimeFullHour(mRequestAttendanceItem.getApproveTime()));
            if (mRequestAttendanceItem.getRequestStatus() == enumRequestStatus.Approved.getValue()){
                etNoteFromApprove.setEnabled(false);
            }
        }else{
            // A waiting request has no approver yet, so both of its rows are removed from the
            // layout.
            lyt_approve.setVisibility(View.GONE);
            lyt_approve_time.setVisibility(View.GONE);

        }



        // Note passes through getBlankIfStringNullOrEmpty, while ApproveNote below is set as it
        // comes.
        etNote.setText(Utils.getBlankIfStringNullOrEmpty(mRequestAttendanceItem.getNote()));
        etNoteFromApprove.setText(mRequestAttendanceItem.getApproveNote());

        // setRequestStatus returns the same view it receives, so this assignment leaves tvStatus
        // pointing at the same widget.
        tvStatus=setRequestStatus(enumRequestStatus.values()[mRequestAttendanceItem.getRequestStatus()],tvStatus);



    }

    private void setButtonStatus(){
        // Shown first and then hidden for every status except Wait, so only a waiting request
        // offers approve and reject. The values() index has the same position rule as in
        // setDisplayIcon.
        lyt_button_approve.setVisibility(View.VISIBLE);
        enumRequestStatus status = enumRequestStatus.values()[mRequestAttendanceItem.getRequestStatus()];
        switch(status) {
            case Wait:
                lyt_button_approve.setVisibility(View.VISIBLE);
                btnApprove.setEnabled(true);
                btnReject.setEnabled(true);
                break;
            case Approved:
            case Rejected:
            default:
                lyt_button_approve.setVisibility(View.GONE);
                break;
        }
    }

    private void bindPhoto() {
        // The contact is looked up again by user id. When there is no contact or no photo file,
        // the URL is just PhotoContactUrl with nothing appended.
        Contact cont= ((MainApplication) Contextor.getInstance()
                .getContext().getApplicationContext()).getDaoSession().
                getContactDao().load((long)mRequestAttendanceItem.getUserId());
        String photo_url = Constant.PhotoContactUrl + (cont == null ? "" : Utils.getBlankIfStringNullOrEmpty(cont.getPhotoFile()));
        // unknown_avatar is both the placeholder and the error image. Integer.MIN_VALUE is Glide's
        // SIZE_ORIGINAL, so the image is loaded at its source size before CircleTransform crops
        // it.
        Glide.with(this)
                .load(photo_url)
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .error(R.drawable.unknown_avatar)
                .into(ivContact);

    }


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
    public void onDestroy() {
        // The shared dialog is dismissed here so it does not stay attached to the window after the
        // fragment is gone.
        dismissProgressDialog();
        super.onDestroy();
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
     * Several callbacks call this more than once; the null and isShowing checks make the extra
     * calls do nothing.
     */
    private void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }


    // callbacks
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The same listener serves both buttons, and the clicked view decides the new status.
            // Approver id and approval time are then stamped for either button before submit.
            if(view == btnReject){
                mRequestAttendanceItem.setRequestStatus(enumRequestStatus.Rejected.getValue());
            }
            else if(view == btnApprove){
                mRequestAttendanceItem.setRequestStatus(enumRequestStatus.Approved.getValue());
            }

            mRequestAttendanceItem.setApproveBy(PreferenceManager.getInstance().getUserId());
            // getTime returns the current instant whatever the calendar's zone, so server_time is
            // the device clock. If the submit fails, these changes stay on the item, and the next
            // tap overwrites them.
            Calendar ser_calendar = Calendar.getInstance(TimeZone.getDefault());
            Date server_time = ser_calendar.getTime();
            mRequestAttendanceItem.setApproveTime(server_time);

            submit(view);

        }
    };


    // submit data
    private void prepareSubmitData() {
        // submit calls this first, so the JSON carries the text currently in both note boxes.
        mRequestAttendanceItem.setNote(etNote.getText().toString());
        mRequestAttendanceItem.setApproveNote(etNoteFromApprove.getText().toString());

    }

    /**
     * The whole item is serialized with the shared Gson and sent as one string to the approve or
     * reject endpoint, chosen by the clicked view. Any other view shows an error dialog and sends
     * nothing.
     */
    private void submit(final View v) {
        prepareSubmitData();
        Call<ResultRequestAttendanceOnlineDao> resultCallApprove;

        if(v == btnApprove) {
            resultCallApprove = HttpManager.getInstance().getService().approveRequestAttendance(HttpManager.getInstance().getGson().toJson(mRequestAttendanceItem));
        }
        else if(v == btnReject){
            resultCallApprove = HttpManager.getInstance().getService().rejectRequestAttendance(HttpManager.getInstance().getGson().toJson(mRequestAttendanceItem));
        }
        else {
            Utils.showCallServiceError(getFragmentManager(), getString(R.string.error));
            return;
        }


        // The loading dialog is reused with the submitting message; it is dismissed at the start
        // of every callback path.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        resultCallApprove.enqueue(new Callback<ResultRequestAttendanceOnlineDao>() {
            @Override
            public void onResponse(Call<ResultRequestAttendanceOnlineDao> call, Response<ResultRequestAttendanceOnlineDao> response) {
                try {
                    dismissProgressDialog();
                    if(response.isSuccessful()){

                        ResultRequestAttendanceOnlineDao result = response.body();
                        // On success a toast is shown and the activity is finished. getString is
                        // called here outside the attached check, so if the fragment has detached
                        // it throws, and the guarded catch block then shows nothing.
                        if(result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){


                            Utils.showToast(getString(R.string.submit_successfully));
                            if(getActivity() !=null){
                                getActivity().finish();
                            }
                        }else {
                            // A server-side error leaves the screen open, so the user can tap
                            // again with the same item.
                            if(getFragmentManager()!=null) {
                                AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                        result.getResultDao().getErrorDetail(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                dialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }else {
                        if(getActivity() !=null && isAdded()){

                            dismissProgressDialog();
                            if(getFragmentManager()!=null) {
                                AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                        response.message(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                dialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }

                    }
                }catch (Exception e){
                    if (getActivity() !=null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog dialog = AlertDialog.newInstance(getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red));
                            dialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRequestAttendanceOnlineDao> call, Throwable t) {
                // A network failure only shows a toast; the item keeps the status and approver set
                // in the click listener.
                if(getActivity() !=null && isAdded()){
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources()
                            .getString(R.string.error_network));
                }

            }
        });

    }

    /**
     * Public and static, so it needs no fragment instance. It sets the enum's name as text, with
     * null shown as blank, then a rounded background and matching text color for Wait, Approved or
     * Rejected. Any other status keeps the view's current styling, and the same view is returned.
     */
    public static TextView setRequestStatus(enumRequestStatus status, TextView tvStatus){

        tvStatus.setText(Utils.getBlankIfStringNullOrEmpty(status.getName()));

        switch(status) {
            case Wait:
                tvStatus.setBackgroundResource(R.drawable.round_orange_opacity);
                tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;

            case Approved:
                    tvStatus.setBackgroundResource(R.drawable.round_green_opacity);
                    tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));

                break;
            case Rejected:
                    tvStatus.setBackgroundResource(R.drawable.round_red_opacity);
                    tvStatus.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));

                break;
        }

        return tvStatus;
    }
}
