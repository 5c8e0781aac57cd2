/*
 * Shows a form for creating, editing or deleting one vaccine record and sends it to the server.
 * newInstance stores an id and an optional record in the arguments, and onCreate either keeps that
 * record or builds a blank one for the current user. The view setup loads the vaccine type and
 * subtype lists asynchronously, copies the record into the widgets and hosts a child fragment for
 * attachments. Picker dialogs update the selection fields; saving validates the widgets, copies
 * them back into the record and posts a multipart request. The server call is a create when the
 * record id is 0 and an update otherwise.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.AttachFileItem;
import com.dalsaren.humanos.models.result.RequestVaccineRecordItem;
import com.dalsaren.humanos.models.result.RequestVaccineSubType;
import com.dalsaren.humanos.models.result.RequestVaccineType;
import com.dalsaren.humanos.models.result.ResultVaccineDao;
import com.dalsaren.humanos.models.result.VaccineTypesDao;
import com.dalsaren.humanos.models.result.VaccineTypesDataDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VaccineRecordDetailFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener
        , CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * Tag given to the receive-date picker; onDateSet checks it so only this picker changes the
     * receive date.
     */
    private static final String TAG_SHIFT_DATE_PICKER = "on_date";
    /**
     * Tag under which setAttachFilesFragment registers the child attachment fragment; submit looks
     * the fragment up by this tag to read the files the user has attached.
     */
    private static final String ATTACH_FILE_FRAGMENT_TAG = "ATTACH_FILE_FRAGMENT_TAG";
    private static final String EXTRA_OBJ = "EXTRA_OBJ";
    private static final String EXTRA_OBJ_ID = "EXTRA_OBJ_ID";

    /**
     * Shared dialog for the save request, built in initInstances and closed through
     * dismissProgressDialog; deleting uses its own local dialog instead.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Record being edited. It is filled from the widgets only in prepareSubmitData, so until a
     * save it still holds the values it was opened with.
     */
    private RequestVaccineRecordItem reqVaccineRecordItem;
    /**
     * Both lists start empty and are replaced wholesale by GetAllVaccineType; an empty subtype
     * list is also how that callback tells a first load from a later one.
     */
    private List<RequestVaccineType> mReqVaccineTypeList = new ArrayList<>();
    private List<RequestVaccineSubType> mReqVaccineSubTypeList = new ArrayList<>();

    private TextView tvOnYear;
    private TextView tvVaccine;
    private TextView tvVaccineBrand;
    private TextView tvReceiveDate;

    private EditText etManufacturer;
    private EditText etLotNumber;
    private EditText etHealthcare;
    private EditText etDoseNo;
    private EditText etNote;

    private LinearLayout lyt_year;
    private LinearLayout lyt_vaccine;
    private LinearLayout lyt_vaccine_brand;
    private LinearLayout lyt_manufacturer;
    private LinearLayout lyt_receive_date;
    private LinearLayout lyt_lot_number;
    private LinearLayout lyt_etHealthcare;
    private LinearLayout lyt_note;
    private LinearLayout lyt_course_no;
    private LinearLayout lyt_save_button;

    private FrameLayout lytAttachFilesFragment;

    /**
     * Defaults to the current year, but validation checks tvOnYear's text, so the year counts as
     * chosen only once bindData or the year dialog fills that text.
     */
    private Integer mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Current type and subtype choices. Only their ids are copied into the record when saving; a
     * fresh instance stands for "nothing chosen".
     */
    private RequestVaccineType mReqVaccineTypeItem = new RequestVaccineType();
    private RequestVaccineSubType mReqVaccineSubTypeItem = new RequestVaccineSubType();
    /**
     * Receive date being edited. It starts as the current moment, and bindData overwrites it when
     * the record already has a date.
     */
    private Calendar mSelectReceiveDate = Calendar.getInstance();

    /**
     * Id passed in the arguments. It decides whether the delete menu item is shown, while create
     * versus update is decided by the record's own id.
     */
    private long mVaccineRecordID;

    /**
     * The id and the record travel in the argument bundle, so they survive the fragment being
     * recreated; the record must be Serializable for putSerializable.
     */
    public static VaccineRecordDetailFragment newInstance(long vaccineRecordID, RequestVaccineRecordItem data) {
        VaccineRecordDetailFragment fragment = new VaccineRecordDetailFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_OBJ_ID, vaccineRecordID);
        args.putSerializable(EXTRA_OBJ, data);

        fragment.setArguments(args);

        return fragment;
    }

    public VaccineRecordDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the record stays null, and bindData skips filling the widgets.
        if (getArguments() != null) {
            //1. ไปหน้านี้มาด้วย id อย่างเดียว 2. ไปมาด้วย id, object
            mVaccineRecordID = getArguments().getLong(EXTRA_OBJ_ID, 0);
            reqVaccineRecordItem = (RequestVaccineRecordItem) getArguments().getSerializable(EXTRA_OBJ);
            // An id of 0 discards any passed object and starts a blank record with zero ids and
            // the stored user id; a nonzero id uses the passed object as is, which may be null.
            if (mVaccineRecordID == 0) { //ของใหม่
                reqVaccineRecordItem = new RequestVaccineRecordItem();
                reqVaccineRecordItem.setVaccineRecordID(0);
                reqVaccineRecordItem.setVaccineSubTypeID(0);
                reqVaccineRecordItem.setUserId(PreferenceManager.getInstance().getUserId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vaccine_record_detail, container, false);
        initInstances(view);
        return view;
    }

    /**
     * Binds the widgets, wires the pickers, starts the asynchronous type load and then binds the
     * record. bindData runs before the load replies, so at that point the subtype list is still
     * empty.
     */
    private void initInstances(View rootView) {
        // Init Fragment level's variable(s) here

        setHasOptionsMenu(true);

        // Asks for the permissions the attachment fragment needs before that fragment is added by
        // bindData.
        AttachFilesFragment.requestPermission(getActivity());

        tvOnYear = rootView.findViewById(R.id.tvOnYear);
        tvVaccine = rootView.findViewById(R.id.tvVaccine);
        tvVaccineBrand = rootView.findViewById(R.id.tvVaccineBrand);
        tvReceiveDate = rootView.findViewById(R.id.tvReceiveDate);

        etManufacturer = rootView.findViewById(R.id.etManufacturer);
        etLotNumber = rootView.findViewById(R.id.etLotNumber);
        etHealthcare = rootView.findViewById(R.id.etHealthcare);
        etNote = rootView.findViewById(R.id.etNote);
        etDoseNo = rootView.findViewById(R.id.etDoseNo);

        lyt_year = rootView.findViewById(R.id.lyt_year);
        lyt_vaccine = rootView.findViewById(R.id.lyt_vaccine);
        lyt_vaccine_brand = rootView.findViewById(R.id.lyt_vaccine_brand);
        lyt_manufacturer = rootView.findViewById(R.id.lyt_manufacturer);
        lyt_receive_date = rootView.findViewById(R.id.lyt_receive_date);
        lyt_lot_number = rootView.findViewById(R.id.lyt_lot_number);
        lyt_etHealthcare = rootView.findViewById(R.id.lyt_etHealthcare);
        lyt_note = rootView.findViewById(R.id.lyt_note);
        lyt_course_no = rootView.findViewById(R.id.lyt_course_no);
        lytAttachFilesFragment = rootView.findViewById(R.id.lytAttachFilesFragment);

        lyt_save_button = rootView.findViewById(R.id.lyt_save_button);

        lyt_year.setOnClickListener(clickListener);
        lyt_receive_date.setOnClickListener(clickListener);
        lyt_vaccine.setOnClickListener(clickListener);
        lyt_vaccine_brand.setOnClickListener(clickListener);

        mProgressDialog = new ProgressDialog(getContext());

        // This load and the one in onResume both run when the fragment first appears; the
        // isFirstLoad check in the callback keeps the second reply from overwriting the brand
        // fields.
        GetAllVaccineType();

        bindData();
    }

    /**
     * Copies the record into the widgets and the selection fields, then creates the attachment
     * fragment. It has to run after the view lookups in initInstances.
     */
    private void bindData() {
        if (reqVaccineRecordItem != null) {
            // A year of 0 or less counts as unset and leaves the year text empty.
            if (reqVaccineRecordItem.getOnYear() > 0) {
                tvOnYear.setText(String.valueOf(reqVaccineRecordItem.getOnYear()));
                mSelectYear = (int) reqVaccineRecordItem.getOnYear();
            }
            // Only the ids are restored here. The type and subtype objects stay otherwise blank
            // until the user picks from a dialog.
            if (mReqVaccineTypeItem != null) {
                mReqVaccineTypeItem.setVaccineTypeID(reqVaccineRecordItem.getVaccineTypeID());
            }
            tvVaccine.setText(reqVaccineRecordItem.getVaccineTypeName());
            if (mReqVaccineSubTypeItem != null) {
                mReqVaccineSubTypeItem.setVaccineSubTypeID(reqVaccineRecordItem.getVaccineSubTypeID());
            }
            tvVaccineBrand.setText(reqVaccineRecordItem.getVaccineName());
            if (mSelectReceiveDate != null && reqVaccineRecordItem.getReceivedDate() != null) {
                mSelectReceiveDate.setTime(reqVaccineRecordItem.getReceivedDate());
                tvReceiveDate.setText(Utils.getDateString(reqVaccineRecordItem.getReceivedDate(), Constant.FullDateFormatDMY));
            }
            etManufacturer.setText(Utils.getBlankIfStringNullOrEmpty(reqVaccineRecordItem.getManufacturer()));
            etLotNumber.setText(reqVaccineRecordItem.getLotNumber());
            etHealthcare.setText(Utils.getBlankIfStringNullOrEmpty(reqVaccineRecordItem.getReceivedLocationText()));
            etNote.setText(Utils.getBlankIfStringNullOrEmpty(reqVaccineRecordItem.getNote()));
            // Zero or less shows an empty field. Otherwise the number is shown, for example 2
            // gives "2".
            etDoseNo.setText(String.valueOf(reqVaccineRecordItem.getDoseNo() > 0 ? reqVaccineRecordItem.getDoseNo() : ""));
            // The argument is the same object as mReqVaccineTypeItem, so the ids match and nothing
            // is reset. The subtype list is still empty here, so the brand and manufacturer rows
            // are hidden until the load callback shows them.
            setVaccineUI(mReqVaccineTypeItem);
        }

        // Only a saved record (id > 0) brings its existing attachments; a new record opens the
        // attachment fragment with an empty list.
        if (reqVaccineRecordItem != null && reqVaccineRecordItem.getVaccineRecordID() > 0) {
            setAttachFilesFragment(lytAttachFilesFragment, reqVaccineRecordItem);
        } else {
            setAttachFilesFragment(lytAttachFilesFragment, null);
        }
    }

    /**
     * Handles a type selection. If the chosen id differs from the current one, it clears the brand
     * choice and texts and adopts the new type. In every case it then shows the brand and
     * manufacturer rows only if the loaded subtypes include any for that type. For example, with
     * type 3 current, picking type 5 that has two subtypes clears the brand and shows both rows.
     */
    private void setVaccineUI(RequestVaccineType item) {
        if (item != null) {
            if (mReqVaccineTypeItem.getVaccineTypeID() != item.getVaccineTypeID()) {
                mReqVaccineSubTypeItem = new RequestVaccineSubType();
                tvVaccineBrand.setText("");
                etManufacturer.setText("");
                mReqVaccineTypeItem = item;
            }
            //option
            List<RequestVaccineSubType> mOptions = getSubTypeList(mReqVaccineTypeItem.getVaccineTypeID());
            if (mOptions.size() > 0) {
                lyt_manufacturer.setVisibility(View.VISIBLE);
                lyt_vaccine_brand.setVisibility(View.VISIBLE);
            } else {
                lyt_manufacturer.setVisibility(View.GONE);
                lyt_vaccine_brand.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new list of the loaded subtypes whose type id matches. The result is empty when
     * nothing matches or the list has not loaded yet, and callers use its size to decide whether a
     * brand applies.
     */
    private List<RequestVaccineSubType> getSubTypeList(long requestVaccineTypeID) {
        List<RequestVaccineSubType> filteredOptions = new CopyOnWriteArrayList<>();

        for (RequestVaccineSubType item : mReqVaccineSubTypeList) {
            if (item.getVaccineTypeID() == requestVaccineTypeID) {
                filteredOptions.add(item);
            }
        }

        return filteredOptions;
    }

    /**
     * Every check runs with no early return, so all missing fields are flagged in one pass. The
     * errors that were set before are cleared first so fixed fields do not keep them.
     */
    private boolean validateRequiredData() {
        boolean isValidate = true;

        tvOnYear.setError(null);
        tvVaccine.setError(null);
        tvVaccineBrand.setError(null);
        tvReceiveDate.setError(null);
        etManufacturer.setError(null);
        etHealthcare.setError(null);

        if (tvOnYear.getText().toString().length() == 0) {
            tvOnYear.setError(getText(R.string.require_select));
            isValidate = false;
        }
        if (tvVaccine.getText().toString().length() == 0) {
            tvVaccine.setError(getText(R.string.require_select));
            isValidate = false;
        } else {
            // A brand is required only when the chosen type has loaded subtypes; a type with none
            // passes without one.
            if (getSubTypeList(mReqVaccineTypeItem.getVaccineTypeID()).size() > 0) {
                if (tvVaccineBrand.getText().toString().length() == 0) {
                    tvVaccineBrand.setError(getText(R.string.require_select));
                    isValidate = false;
                }
            }
        }


        if (tvOnYear.getText().toString().length() == 0) {
            tvOnYear.setError(getText(R.string.require_select));
            isValidate = false;
        }
        if (tvReceiveDate.getText().toString().length() == 0) {
            tvReceiveDate.setError(getText(R.string.error_message_required));
            isValidate = false;
        }

        // Errors are shown with setError on each widget; the method itself only reports whether
        // all checks passed.
        if (mSelectReceiveDate == null) {
            tvReceiveDate.setError(getText(R.string.require_select));
            isValidate = false;
        }

        if (etDoseNo.getText().toString().length() == 0) {
            etDoseNo.setError(getText(R.string.error_message_required));
            isValidate = false;
        }

        return isValidate;
    }

    /**
     * Turns the record's five attachment slots into a list, skipping empty slots, and replaces
     * whatever sits in the container with a new attachment fragment under the shared tag. The
     * numeric and flag arguments are passed through as they stand.
     */
    private void setAttachFilesFragment(View container, RequestVaccineRecordItem item) {
        ArrayList<AttachFileItem> attachFileItemList = new ArrayList<>();
        if (item != null) {
            // The slots are reordered on the record itself before they are read, so the list
            // follows the sorted order.
            RequestVaccineRecordItem requestVaccineRecordItem = reOrderAttnFile(item);
            if (requestVaccineRecordItem.getAtthFile1() != null) {
                AttachFileItem m = new AttachFileItem(requestVaccineRecordItem.getAtthFile1());
                attachFileItemList.add(m);
            }
            if (requestVaccineRecordItem.getAtthFile2() != null) {
                AttachFileItem m = new AttachFileItem(requestVaccineRecordItem.getAtthFile2());
                attachFileItemList.add(m);
            }
            if (requestVaccineRecordItem.getAtthFile3() != null) {
                AttachFileItem m = new AttachFileItem(requestVaccineRecordItem.getAtthFile3());
                attachFileItemList.add(m);
            }
            if (requestVaccineRecordItem.getAtthFile4() != null) {
                AttachFileItem m = new AttachFileItem(requestVaccineRecordItem.getAtthFile4());
                attachFileItemList.add(m);
            }
            if (requestVaccineRecordItem.getAtthFile5() != null) {
                AttachFileItem m = new AttachFileItem(requestVaccineRecordItem.getAtthFile5());
                attachFileItemList.add(m);
            }
        }

        // replace and not add, so calling this again does not leave two attachment fragments
        // registered under the same tag.
        AttachFilesFragment attachFilesFragment = AttachFilesFragment.newInstance(attachFileItemList
                , 2
                , true
                , true
                , true
                , true
                , Constant.AttachFileUrl
                , 1024
                , 80);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(container.getId(), attachFilesFragment, ATTACH_FILE_FRAGMENT_TAG);
        ft.commit();
    }

    /**
     * Sorts the five slot values with the comparator below and writes them back into slots 1 to 5
     * of the same object, which is also returned.
     */
    private RequestVaccineRecordItem reOrderAttnFile(RequestVaccineRecordItem item) {
        List<String> stringList = new ArrayList<>();
        stringList.add(item.getAtthFile1());
        stringList.add(item.getAtthFile2());
        stringList.add(item.getAtthFile3());
        stringList.add(item.getAtthFile4());
        stringList.add(item.getAtthFile5());

        // Non-null names compare in reverse natural order through right.compareTo(left). For
        // example, "b" against "a" gives "a".compareTo("b") < 0, so "b" sorts first. A non-null
        // left against a null right returns -1, which puts the name ahead of the empty slot.
        Collections.sort(stringList, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                if (left == null) {
                    return (right != null) ? 0 : -1;
                }
                if (right == null) {
                    return -1;
                }
                return right.compareTo(left);
            }
        });

        item.setAtthFile1(stringList.get(0));
        item.setAtthFile2(stringList.get(1));
        item.setAtthFile3(stringList.get(2));
        item.setAtthFile4(stringList.get(3));
        item.setAtthFile5(stringList.get(4));

        return item;
    }

    View.OnClickListener clickListenerBtnSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateRequiredData()) {
                submit();
            }
        }
    };

    /**
     * prepareSubmitData runs first so the JSON sent below reflects the widgets. Attachment names
     * are then filled in before the record is serialized.
     */
    private void submit() {
        prepareSubmitData();

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.submitting));
        mProgressDialog.show();

        HashMap<String, RequestBody> map = new HashMap<>();

        //1. check attach file
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            AttachFilesFragment attachFilesFragment = (AttachFilesFragment) fm.findFragmentByTag(ATTACH_FILE_FRAGMENT_TAG);
            // If the attachment fragment is missing or not visible, the record keeps the slot
            // names it already had and no files are uploaded.
            if (attachFilesFragment != null && attachFilesFragment.isVisible()) {
                ArrayList<AttachFileItem> fileItemList = attachFilesFragment.getAttachFileItemList();
                //2. attach files are read from the cache directory
                Context context = Contextor.getInstance().getContext();
                File dir = context.getCacheDir();
                // All five slots are cleared before being refilled in list order, so a file
                // removed in the attachment fragment does not stay in the record.
                reqVaccineRecordItem.setAtthFile1(null);
                reqVaccineRecordItem.setAtthFile2(null);
                reqVaccineRecordItem.setAtthFile3(null);
                reqVaccineRecordItem.setAtthFile4(null);
                reqVaccineRecordItem.setAtthFile5(null);

                for (int index = 0; index < fileItemList.size(); index++) {
                    String filename = fileItemList.get(index).getFileName();
                    //3. update file name to object json
                    switch (index) {
                        case 0:
                            reqVaccineRecordItem.setAtthFile1(filename);
                            break;
                        case 1:
                            reqVaccineRecordItem.setAtthFile2(filename);
                            break;
                        case 2:
                            reqVaccineRecordItem.setAtthFile3(filename);
                            break;
                        case 3:
                            reqVaccineRecordItem.setAtthFile4(filename);
                            break;
                        case 4:
                            reqVaccineRecordItem.setAtthFile5(filename);
                            break;
                    }

                    //4. send file to api
                    if (fileItemList.get(index).isNeedUpload) {
                        File myFile = new File(dir, filename);
                        if (myFile.exists()) {
                            RequestBody fbody = RequestBody.create(MultipartBody.FORM, myFile);
                            // The key splices a filename attribute after the picture[] field name,
                            // so each part carries its cache file name. Keys differ only by file
                            // name, so two files with the same name keep just one map entry.
                            map.put("picture[]\"; filename=\"" + filename, fbody);
                        }
                    }
                }
            }
        }

        //json
        RequestBody bodyJson = RequestBody.create(MultipartBody.FORM, HttpManager.getInstance().getGson().toJson(reqVaccineRecordItem));

        Call<ResultVaccineDao> call;
        // Id 0 means the record has never been saved, so it goes to the create endpoint; any other
        // id goes to update.
        if (reqVaccineRecordItem.getVaccineRecordID() == 0) {
            call = HttpManager.getInstance().getService().vaccineRecord(map, bodyJson);
        } else {
            call = HttpManager.getInstance().getService().updateVaccineRecord(map, bodyJson);
        }
        call.enqueue(new Callback<ResultVaccineDao>() {
            @Override
            public void onResponse(Call<ResultVaccineDao> call, Response<ResultVaccineDao> response) {
                // The dialog is closed before the reply is examined, so it closes whichever branch
                // follows.
                dismissProgressDialog();
                // Any exception while reading the reply, including a missing body or result, ends
                // in the catch and is shown as an error alert.
                try {
                    if (response.isSuccessful()) {
                        ResultVaccineDao o = response.body();
                        if (o.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            if (getActivity() != null) {
                                // RESULT_OK tells the launching screen the save went through
                                // before this screen closes.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error), o.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getActivity() != null && isAdded()) {
                            AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception ex) {
                    if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                        AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultVaccineDao> call, Throwable t) {
                // Both closing the dialog and showing the toast happen only while the fragment is
                // still attached.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Deletes the record by its own id, using a local progress dialog captured by the callback so
     * it does not touch mProgressDialog.
     */
    private void submitDelete() {
        final ProgressDialog mDialog = new ProgressDialog(getContext());
        mDialog.setIndeterminate(true);
        mDialog.setMessage(getString(R.string.submitting));
        mDialog.show();

        Call<ResultVaccineDao> call = HttpManager.getInstance().getService().deleteVaccineRecord(reqVaccineRecordItem.getVaccineRecordID());
        call.enqueue(new Callback<ResultVaccineDao>() {
            @Override
            public void onResponse(Call<ResultVaccineDao> call, Response<ResultVaccineDao> response) {
                // A reply that arrives after the fragment is detached is ignored entirely,
                // including closing the dialog.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (response.isSuccessful()) {
                        ResultVaccineDao o = response.body();
                        if (o.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            hideProgressDialog(mDialog);
                            Utils.showToast(getString(R.string.submit_successfully));
                            // On success the screen closes straight away after the toast.
                            getActivity().finish();
                        } else {
                            hideProgressDialog(mDialog);
                            AlertDialog.newInstance(getString(R.string.error), o.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    } else {
                        hideProgressDialog(mDialog);
                        AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    hideProgressDialog(mDialog);
                    AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red))
                            .show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(Call<ResultVaccineDao> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog(mDialog);
                AlertDialog.newInstance(getString(R.string.error), getString(R.string.error_network), getString(R.string.close), getResources().getColor(R.color.red))
                        .show(getFragmentManager(), "AlertDialog");
            }
        });
    }

    /**
     * One listener serves the four clickable rows and branches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lyt_year:
                    // The year dialog starts at the current choice, which is the current year
                    // until one is bound or picked.
                    SelectYearDialog mDlgSelectYear = SelectYearDialog.newInstance(mSelectYear, PreferenceManager.getInstance().getUserId());
                    mDlgSelectYear.setOnDialogResultListener(mDlgResultSelectYear);
                    mDlgSelectYear.show(getFragmentManager(), "YearDialog");
                    break;
                case R.id.lyt_vaccine:
                    if (mReqVaccineTypeList != null) {
                        // The record's current type ID and the user ID are passed along with the
                        // type list.
                        VaccineTypeDialog mDlgSelectVaccineType = VaccineTypeDialog.newInstance(mReqVaccineTypeList, reqVaccineRecordItem.getVaccineTypeID(), PreferenceManager.getInstance().getUserId());
                        mDlgSelectVaccineType.setOnDialogResultListener(mDlgResultSelectVaccineType);
                        mDlgSelectVaccineType.show(getFragmentManager(), "VaccineTypeDialog");
                    }
                    break;
                case R.id.lyt_vaccine_brand:
                    // The brand dialog opens only after subtypes have loaded. It gets the full
                    // subtype list, the record's stored subtype id (changed only when saving) and
                    // the current type id.
                    if (mReqVaccineSubTypeList.size() > 0) {
                        VaccineSubTypeDialog mDlgSelectVaccineSubType = VaccineSubTypeDialog.newInstance(mReqVaccineSubTypeList, reqVaccineRecordItem.getVaccineSubTypeID(), mReqVaccineTypeItem.getVaccineTypeID());
                        mDlgSelectVaccineSubType.setOnDialogResultListener(mDlgResultSelectVaccineSubType);
                        mDlgSelectVaccineSubType.show(getFragmentManager(), "VaccineSubTypeDialog");
                    }
                    break;
                case R.id.lyt_receive_date:
                    // Rebuilds the date if it was set to null, so the picker always has a date to
                    // preselect.
                    if (mSelectReceiveDate == null) {
                        mSelectReceiveDate = Calendar.getInstance();
                    }
                    CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                            .setOnDateSetListener(VaccineRecordDetailFragment.this)
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setPreselectedDate(mSelectReceiveDate.get(Calendar.YEAR), mSelectReceiveDate.get(Calendar.MONTH), mSelectReceiveDate.get(Calendar.DATE));
                    calendarDatePickerDialogFragment.show(getFragmentManager(), TAG_SHIFT_DATE_PICKER);
                    break;
            }
        }
    };

    //create save_menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_delete_save, menu);
        // Delete is offered only when opened with a saved record's id; a new record (id 0) shows
        // save alone.
        if (mVaccineRecordID > 0) {
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    //interactive Event for menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                // Same path as the save button: nothing is sent unless every required field
                // passes. This branch then falls through to the superclass, while delete returns
                // true itself.
                if (validateRequiredData()) {
                    submit();
                }
                break;
            case R.id.action_delete:
                // Deletion waits for the user to confirm; submitDelete runs only from the positive
                // result.
                ConfirmDialog mDialog = ConfirmDialog.newInstance(getString(R.string.confirm_delete_vaccine_record_header)
                        , getString(R.string.confirm_delete_vaccine_record_info)
                        , getResources().getColor(R.color.blue_bayoux)
                        , getResources().getColor(R.color.red));
                mDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        submitDelete();
                    }
                });
                mDialog.show(getFragmentManager(), "ConfirmDialog");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the chosen year both as text, which validation checks, and as the value
     * prepareSubmitData saves.
     */
    SelectYearDialog.OnDialogResultListener mDlgResultSelectYear = new SelectYearDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(Integer val) {
            tvOnYear.setText(String.format("%s", val));
            mSelectYear = val;
        }
    };

    /**
     * setVaccineUI decides whether the choice resets the brand and whether the brand rows are
     * shown.
     */
    VaccineTypeDialog.OnDialogResultListener mDlgResultSelectVaccineType = new VaccineTypeDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(RequestVaccineType val) {
            tvVaccine.setText(Utils.getBlankIfStringNullOrEmpty(val.getVaccineTypeName()));
            setVaccineUI(val);
        }

    };

    /**
     * Choosing a brand also fills the manufacturer from that subtype, replacing anything typed.
     */
    VaccineSubTypeDialog.OnDialogResultListener mDlgResultSelectVaccineSubType = new VaccineSubTypeDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(RequestVaccineSubType item) {
            tvVaccineBrand.setText(Utils.getBlankIfStringNullOrEmpty(item.getVaccineName()));
            etManufacturer.setText(Utils.getBlankIfStringNullOrEmpty(item.getManufacturer()));
            mReqVaccineSubTypeItem = item;
        }
    };

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
    }

    /**
     * Receives the picked date from the picker tagged TAG_SHIFT_DATE_PICKER. Any exception is
     * printed and leaves the shown date unchanged.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        try {
            if (dialog.getTag().equals(TAG_SHIFT_DATE_PICKER)) {
                //strip the time part before setting the picked date
                mSelectReceiveDate = Utils.removeTime(mSelectReceiveDate);
                mSelectReceiveDate.set(year, monthOfYear, dayOfMonth);
                tvReceiveDate.setText(Utils.getDateString(mSelectReceiveDate.getTime(), Constant.FullDateFormatDMY));

                // Clears the required-field error that validation may have set on this text.
                tvReceiveDate.setError(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the type lists every time the fragment resumes, for example after returning from
        // another screen.
        GetAllVaccineType();
    }

    /**
     * Fetches all vaccine types and subtypes and replaces both lists. Server errors, HTTP errors
     * and network failures are shown through the child fragment manager, but only while the
     * fragment is attached.
     */
    private void GetAllVaccineType() {
        Call<VaccineTypesDao> call = HttpManager.getInstance().getService().GetAllVaccineType();
        call.enqueue(new Callback<VaccineTypesDao>() {
            @Override
            public void onResponse(Call<VaccineTypesDao> call, Response<VaccineTypesDao> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    VaccineTypesDao o = response.body();

                    if (o != null) {
                        if (o.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            VaccineTypesDataDao data = o.getData();
                            if (data != null) {
                                // Only the first loaded list restores the record's brand rows; later
                                // loads keep what the user has chosen or typed since.
                                boolean isFirstLoad = mReqVaccineSubTypeList.isEmpty();
                                mReqVaccineTypeList = data.getRequestVaccineTypesList();
                                mReqVaccineSubTypeList = data.getRequestVaccineSubtypesList();

                                //show brand and manufacturer when the record's subtype is in the loaded list
                                if (reqVaccineRecordItem != null && isFirstLoad) {
                                    // Shows the brand and manufacturer rows and restores their
                                    // texts when the record's subtype id appears in the loaded
                                    // list; otherwise the rows keep the visibility setVaccineUI
                                    // gave them.
                                    for (RequestVaccineSubType mSubType : mReqVaccineSubTypeList) {
                                        if (reqVaccineRecordItem.getVaccineSubTypeID() == mSubType.getVaccineSubTypeID()) {
                                            tvVaccineBrand.setText(reqVaccineRecordItem.getVaccineName());
                                            etManufacturer.setText(reqVaccineRecordItem.getManufacturer());
                                            lyt_vaccine_brand.setVisibility(View.VISIBLE);
                                            lyt_manufacturer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            }
                        } else {
                            Utils.showDialogError(getChildFragmentManager(), o.getResultDao().getErrorDetail());
                        }
                    }

                } else {
                    Utils.showDialogError(getChildFragmentManager(), response.message());
                }
            }

            @Override
            public void onFailure(Call<VaccineTypesDao> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Utils.showDialogError(getChildFragmentManager(), t.getMessage());
            }
        });
    }

    /**
     * Closes only the shared save dialog, and only when it exists and is showing, so repeated
     * calls are harmless.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Same check for a dialog passed in, used by the delete callbacks.
     */
    private void hideProgressDialog(ProgressDialog m) {
        if (m.isShowing()) {
            m.dismiss();
        }
    }

    /**
     * Copies the selections and widget texts into the record just before sending; until then the
     * record keeps the values it was opened with.
     */
    private void prepareSubmitData() {
        //ReqSaveVaccineData
        reqVaccineRecordItem.setOnYear(mSelectYear.intValue());
        reqVaccineRecordItem.setVaccineTypeID(mReqVaccineTypeItem.getVaccineTypeID());
        reqVaccineRecordItem.setVaccineSubTypeID(mReqVaccineSubTypeItem.getVaccineSubTypeID());

        reqVaccineRecordItem.setManufacturer(etManufacturer.getText().toString());
        reqVaccineRecordItem.setReceivedDate(mSelectReceiveDate.getTime());
        reqVaccineRecordItem.setLotNumber(etLotNumber.getText().toString());
        reqVaccineRecordItem.setReceivedLocationText(etHealthcare.getText().toString());

        // An empty dose field is saved as 1; otherwise the text is parsed as a long.
        String doseNo = (Utils.isStringNullOrEmpty(etDoseNo.getText().toString())) ? "1" : etDoseNo.getText().toString();
        reqVaccineRecordItem.setDoseNo(Long.parseLong(doseNo));
        reqVaccineRecordItem.setNote(etNote.getText().toString());
    }

}
