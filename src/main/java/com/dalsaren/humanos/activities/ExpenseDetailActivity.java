/*
 * Drives one expense screen in a fixed order. onCreate reads the intent flags and the passed
 * ExpenseModel and builds the views, then loadInitialData asks the server. bindData runs only
 * after a successful answer, so until then mInitialData stays null and every rights check answers
 * false. The flags, the server's copy of the expense and the user's roles decide whether the form
 * is editable, which decision buttons show and which menu appears. The type and trip pickers sit
 * on a back stack over the form, and every write goes through send, which closes the screen with
 * RESULT_OK on success.
 */
package com.dalsaren.humanos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumApprovalType;
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.fragments.AttachFilesFragment;
import com.dalsaren.humanos.fragments.AutoLocationDistanceFragment;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.fragments.ExpenseTypeFragment;
import com.dalsaren.humanos.fragments.RICOH_ConsiderationListFragment;
import com.dalsaren.humanos.fragments.RequesterInfoFragment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.AttachFileItem;
import com.dalsaren.humanos.models.result.ExpenseModel;
import com.dalsaren.humanos.models.result.ExpenseTypeModel;
import com.dalsaren.humanos.models.result.ResultExpenseInitialData;
import com.dalsaren.humanos.models.result.ResultExpenseItemOnlineDao;
import com.dalsaren.humanos.models.result.item.MasAutoLocationDistanceModel;
import com.dalsaren.humanos.models.result.result.ExpenseInitialDataDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates, edits or approves one expense. The server's initial data (getExpenseInitialData) gives the
 * expense as it stands, its type, the types to choose from and the user's roles. The requester edits a
 * new or waiting expense of their own list; an approver sees who asked and approves or rejects it, and
 * HR or GA may force-approve one waiting for someone else. The type picker and the trip picker open over
 * the form and come back through their FragmentListener.
 */
public class ExpenseDetailActivity extends AppCompatActivity implements ExpenseTypeFragment.FragmentListener,
        AutoLocationDistanceFragment.FragmentListener, CalendarDatePickerDialogFragment.OnDateSetListener {

    /** The ExpenseModel; absent for a new expense. */
    public static final String EXTRA_OBJ = "EXTRA_OBJ";
    /** True when the user opens the expense as its approver: the approval buttons may show. */
    public static final String EXTRA_IS_APPROVED = "EXTRA_IS_APPROVED";
    /**
     * True when the expense is opened from the approval list or a notification rather than from the
     * user's own list; the form is then read only.
     */
    public static final String EXTRA_IS_APPROVED_LISE = "EXTRA_IS_APPROVED_LISE";

    private static final String ATTACH_FILE_FRAGMENT_TAG = "ATTACH_FILE_FRAGMENT_TAG";
    private static final String TAG_DATE_PICKER = "on_date";
    /** At most one file per AttnFile slot of ExpenseModel. */
    private static final int MAX_ATTACH_FILES = 5;

    /**
     * Both are read once from the intent: mIsApproved allows the decision buttons, and
     * mIsApprovedList makes the form read only.
     */
    private boolean mIsApproved, mIsApprovedList;
    private ExpenseModel mExpense;
    /**
     * Null until the initial data call succeeds; isEditable, canApprove and canForceApprove all
     * test it first, and the type picker does not open without it.
     */
    private ExpenseInitialDataDao mInitialData;
    /**
     * The chosen type, which is null for a new expense until the user picks one;
     * validateRequiredData refuses to save without it.
     */
    private ExpenseTypeModel mExpenseType;
    /**
     * Holds the expense date. It starts at the current time, is overwritten by the expense's
     * OnDate when one exists, and the date picker sets it to midnight of the chosen day.
     */
    private final Calendar mOnDate = Calendar.getInstance();
    private ProgressDialog mProgressDialog;

    private View lytForm, lytStatus, lytTrip, lytCost, lytApproveNote, lytButtonApprove;
    private TextView tvStatus, tvExpenseType, tvOnDate, tvTrip, tvCost;
    private EditText etAmount, etNote, etApproveNote;
    private Button btnApprove, btnReject, btnForceApprove;

    public ExpenseDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_detail);
        mIsApproved = getIntent().getBooleanExtra(EXTRA_IS_APPROVED, false);
        mIsApprovedList = getIntent().getBooleanExtra(EXTRA_IS_APPROVED_LISE, false);
        // The model travels as a Serializable; without the extra, a blank ExpenseModel stands for
        // a new expense.
        mExpense = getIntent().hasExtra(EXTRA_OBJ) ? (ExpenseModel) getIntent().getSerializableExtra(EXTRA_OBJ) : new ExpenseModel();
        initToolbar();
        initInstances();
        Utils.systemBarLolipop(this);
        // Called last, after the views exist, because its callback binds data into them.
        loadInitialData();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        boolean isNew = !getIntent().hasExtra(EXTRA_OBJ);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isNew ? R.string.add_expense : R.string.expense_detail);
    }

    private void initInstances() {
        lytForm = findViewById(R.id.lytForm);
        lytStatus = findViewById(R.id.lyt_status);
        lytTrip = findViewById(R.id.lyt_trip);
        lytCost = findViewById(R.id.lyt_cost);
        lytApproveNote = findViewById(R.id.lyt_approve_note);
        lytButtonApprove = findViewById(R.id.lyt_button_approve);
        tvStatus = findViewById(R.id.tvStatus);
        tvExpenseType = findViewById(R.id.tvExpenseType);
        tvOnDate = findViewById(R.id.tvOnDate);
        tvTrip = findViewById(R.id.tvTrip);
        tvCost = findViewById(R.id.tvCost);
        etAmount = findViewById(R.id.etAmount);
        etNote = findViewById(R.id.etNote);
        etApproveNote = findViewById(R.id.etApproveNote);
        btnApprove = findViewById(R.id.btnApprove);
        btnReject = findViewById(R.id.btnReject);
        btnForceApprove = findViewById(R.id.btnForceApprove);
        mProgressDialog = new ProgressDialog(this);

        findViewById(R.id.lyt_expense_type).setOnClickListener(clickListener);
        findViewById(R.id.lyt_on_date).setOnClickListener(clickListener);
        lytTrip.setOnClickListener(clickListener);
        btnApprove.setOnClickListener(clickListener);
        btnReject.setOnClickListener(clickListener);
        btnForceApprove.setOnClickListener(clickListener);

        // A picker covers the form while it is open; going back closes it and shows the form again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Only openPicker adds to the back stack, so any entry means a picker is open.
            // invalidateOptionsMenu lets onCreateOptionsMenu drop the form's actions while the
            // picker is showing.
            lytForm.setVisibility(isPickerOpen() ? View.GONE : View.VISIBLE);
            invalidateOptionsMenu();
        });
    }

    private boolean isNew() {
        // Both null and 0 mean the expense is unsaved: a blank model has no id, and the initial
        // data call uses 0 for a new expense.
        return mExpense.getExpenseID() == null || mExpense.getExpenseID() == 0;
    }

    private boolean isPickerOpen() {
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    /** Only the requester edits, and only a new expense or one still waiting (IsVisibleOptionMenu). */
    private boolean isEditable() {
        // Example: a waiting expense opened from the user's own list with IsVisibleOptionMenu true
        // is editable, but the same expense opened from the approval list, where mIsApprovedList
        // is true, is not.
        return mInitialData != null && !mIsApprovedList && (isNew() || mExpense.getIsVisibleOptionMenu());
    }

    private boolean isWaiting() {
        // The status is compared as a number with the enum's value; a null status counts as not
        // waiting.
        return mExpense.getExpenseStatus() != null && mExpense.getExpenseStatus() == enumExpenseStatus.Waiting.getValue();
    }

    /** The expense's approver, a manager, decides it from the approval list or a notification. */
    private boolean canApprove() {
        return mInitialData != null && mIsApproved && isWaiting() && mExpense.getIsVisibleForApprove() && mInitialData.getIsManager();
    }

    /** HR or GA may approve an expense that waits for someone else. */
    private boolean canForceApprove() {
        // canApprove and canForceApprove differ only in IsVisibleForApprove and the role tested,
        // so at most one of them is true for an expense.
        return mInitialData != null && mIsApproved && isWaiting() && !mExpense.getIsVisibleForApprove() && mInitialData.getIsiHROrGA();
    }

    private void loadInitialData() {
        showProgressDialog(R.string.loading);
        // A new expense asks with id 0; if the answer carries an Expense, it replaces the passed
        // copy below.
        HttpManager.getInstance().getService().getExpenseInitialData(isNew() ? 0 : mExpense.getExpenseID()).enqueue(new Callback<ResultExpenseInitialData>() {
            @Override
            public void onResponse(Call<ResultExpenseInitialData> call, Response<ResultExpenseInitialData> response) {
                dismissProgressDialog();
                // The try block means a null body or a missing field ends in an error dialog
                // instead of an exception escaping the callback.
                try {
                    if (response.isSuccessful()) {
                        ResultExpenseInitialData result = response.body();
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            mInitialData = result.getData();
                            // The server's copy replaces the one the caller passed, so the flags are current.
                            if (mInitialData.getExpense() != null) {
                                mExpense = mInitialData.getExpense();
                                mExpenseType = mInitialData.getSelectedExpenseType();
                            }
                            // bindData runs only from here, so the rights checks it uses all see a
                            // non-null mInitialData.
                            bindData();
                        } else {
                            Utils.showCallServiceError(getSupportFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getSupportFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    Utils.showCallServiceError(getSupportFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultExpenseInitialData> call, Throwable t) {
                dismissProgressDialog();
                Utils.showCallServiceError(getSupportFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    private void bindData() {
        boolean editable = isEditable();
        // With no saved date, mOnDate keeps the current time it was created with.
        if (mExpense.getOnDate() != null) mOnDate.setTime(mExpense.getOnDate());
        tvOnDate.setText(Utils.getDateString(mOnDate.getTime(), Constant.FullDateFormatDMY));
        etAmount.setText(mExpense.getAmount() == null ? "" : String.valueOf(mExpense.getAmount()));
        etNote.setText(Utils.getBlankIfStringNullOrEmpty(mExpense.getNote()));
        bindExpenseType();

        findViewById(R.id.lyt_expense_type).setEnabled(editable);
        findViewById(R.id.lyt_on_date).setEnabled(editable);
        lytTrip.setEnabled(editable);
        etAmount.setEnabled(editable);
        etNote.setEnabled(editable);

        if (!isNew()) {
            lytStatus.setVisibility(View.VISIBLE);
            // The status number indexes enumExpenseStatus.values(), so the enum's declaration
            // order must match the numbers the server sends.
            Utils.setExpenseStatus(enumExpenseStatus.values()[mExpense.getExpenseStatus()], tvStatus);
            lytCost.setVisibility(View.VISIBLE);
            // Cost appears only for a saved expense and has no input on this screen.
            tvCost.setText(Utils.getNumberWithThousandComma(mExpense.getCost()));
        }

        // Example: with mIsApproved true, status Waiting, IsVisibleForApprove false and the user
        // in HR or GA, only the force button shows, the approve and reject row stays hidden, and
        // the note can be typed.
        boolean decide = canApprove() || canForceApprove();
        lytButtonApprove.setVisibility(canApprove() ? View.VISIBLE : View.GONE);
        btnForceApprove.setVisibility(canForceApprove() ? View.VISIBLE : View.GONE);
        // The approver writes a note while deciding; once decided, the note is only shown.
        lytApproveNote.setVisibility(decide || !Utils.isStringNullOrEmpty(mExpense.getApproveNote()) ? View.VISIBLE : View.GONE);
        etApproveNote.setText(Utils.getBlankIfStringNullOrEmpty(mExpense.getApproveNote()));
        etApproveNote.setEnabled(decide);

        // The requester card is for whoever approves; the approval steps exist once the expense is saved.
        if (!isNew() && mIsApproved) {
            setFragment(R.id.lytRequesterInfo, RequesterInfoFragment.newInstance(mExpense.getEmployeeCode(), mExpense.getReqFullName(),
                    mExpense.getRequesterBranchName(), mExpense.getRequesterDepartmentName(), mExpense.getRequesterWorkPositionName(),
                    mExpense.getReqPhotoFile()), null);
        }
        if (!isNew()) {
            setFragment(R.id.lytConsideration, RICOH_ConsiderationListFragment.newInstance(enumApprovalType.Expense, mExpense.getExpenseID(), false), null);
        }
        // The file limit passed is MAX_ATTACH_FILES, so the fragment holds no more files than
        // submit has slots. Adding and removing follow editable, and the tag lets submit find the
        // fragment again.
        setFragment(R.id.lytAttachFiles, AttachFilesFragment.newInstance(getAttachFiles(), MAX_ATTACH_FILES, editable, editable,
                true, true, Constant.AttachFileUrl, 1024, 80), ATTACH_FILE_FRAGMENT_TAG);
        // The menu depends on isEditable, which only now sees mInitialData.
        invalidateOptionsMenu();
    }

    /** The type's name, and what it asks for: a trip when it requires locations, the unit of the amount and a hint for the note. */
    private void bindExpenseType() {
        tvExpenseType.setText(mExpenseType == null ? "" : Utils.getBlankIfStringNullOrEmpty(mExpenseType.getExpenseTypeName()));
        lytTrip.setVisibility(isTripRequired() ? View.VISIBLE : View.GONE);
        // The trip shows only when a from-place is set, as "from - to"; a missing to-place shows
        // as blank after the dash.
        tvTrip.setText(Utils.isStringNullOrEmpty(mExpense.getFromLocationOther()) ? ""
                : String.format("%s - %s", mExpense.getFromLocationOther(), Utils.getBlankIfStringNullOrEmpty(mExpense.getToLocationOther())));
        etAmount.setHint(mExpenseType == null ? "" : Utils.getBlankIfStringNullOrEmpty(mExpenseType.getUnitHint()));
        // The Thai hint is used under a Thai locale, and the English one otherwise.
        etNote.setHint(mExpenseType == null ? "" : Utils.getBlankIfStringNullOrEmpty(Utils.isThaiCurrentLocale() ? mExpenseType.getHintNote() : mExpenseType.getHintNoteE()));
    }

    private boolean isTripRequired() {
        // Only the exact string "Y" counts; null or any other value means the type needs no trip.
        return mExpenseType != null && "Y".equals(mExpenseType.getIsRequiredLocation());
    }

    private void setFragment(int containerId, Fragment fragment, String tag) {
        // replace makes a second bind swap the fragment instead of stacking another one.
        // commitAllowingStateLoss is used because bindData runs from a network callback that may
        // arrive after onSaveInstanceState, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    private ArrayList<AttachFileItem> getAttachFiles() {
        ArrayList<AttachFileItem> list = new ArrayList<>();
        // Empty slots are skipped, so the list is packed: files in slots 1 and 3 come out as two
        // items.
        for (String name : new String[]{mExpense.getAttnFile(), mExpense.getAttnFile2(), mExpense.getAttnFile3(), mExpense.getAttnFile4(), mExpense.getAttnFile5()}) {
            if (!Utils.isStringNullOrEmpty(name)) list.add(new AttachFileItem(name));
        }
        return list;
    }

    /** Opens a picker over the form; back closes it. */
    private void openPicker(Fragment fragment) {
        // add rather than replace keeps the form's fragments alive under the picker, and
        // addToBackStack lets back or popBackStack remove it.
        getSupportFragmentManager().beginTransaction().add(R.id.lytPicker, fragment).addToBackStack(null).commit();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.lyt_expense_type) {
                // Ignored until the initial data has arrived, because the picker needs the
                // server's list of types.
                if (mInitialData != null) openPicker(ExpenseTypeFragment.newInstance(mExpenseType, mInitialData.getExpenseTypeList()));
            } else if (id == R.id.lyt_trip) {
                // The trip picker takes no arguments, so it opens without waiting for the initial
                // data.
                openPicker(AutoLocationDistanceFragment.newInstance());
            } else if (id == R.id.lyt_on_date) {
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(ExpenseDetailActivity.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mOnDate.get(Calendar.YEAR), mOnDate.get(Calendar.MONTH), mOnDate.get(Calendar.DATE))
                        .show(getSupportFragmentManager(), TAG_DATE_PICKER);
            } else if (id == R.id.btnApprove || id == R.id.btnReject || id == R.id.btnForceApprove) {
                submitDecision(id);
            }
        }
    };

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The time is set to midnight so the stored date carries no time of day; the month is
        // zero-based, as the picker gives it.
        mOnDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        mOnDate.set(Calendar.MILLISECOND, 0);
        tvOnDate.setText(Utils.getDateString(mOnDate.getTime(), Constant.FullDateFormatDMY));
    }

    @Override
    public void onExpenseTypeItemClicked(ExpenseTypeModel obj) {
        mExpenseType = obj;
        // A type without locations keeps no trip.
        if (!isTripRequired()) {
            mExpense.setFromLocationOther(null);
            mExpense.setToLocationOther(null);
        }
        tvExpenseType.setError(null);
        bindExpenseType();
        // Popping the picker fires the back stack listener, which shows the form again and
        // rebuilds the menu.
        getSupportFragmentManager().popBackStack();
    }

    /** The picker is always given the server's list of types, so its local-database mode never calls this. */
    @Override
    public void onExpenseTypeItemClicked(MasExpenseType obj) {
    }

    /** The trip's places; a distance found between them becomes the amount. */
    @Override
    public void onItemSave(MasAutoLocationDistanceModel locationItem) {
        mExpense.setFromLocationOther(locationItem.getFromLocationText());
        mExpense.setToLocationOther(locationItem.getToLocationText());
        // A null or zero distance keeps whatever amount was already typed.
        if (locationItem.getDistance() != null && locationItem.getDistance() > 0) {
            etAmount.setText(String.valueOf(locationItem.getDistance()));
            etAmount.setError(null);
        }
        tvTrip.setError(null);
        bindExpenseType();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An open picker brings its own actions; the form's come back with it.
        if (isPickerOpen() || !isEditable()) return true;
        getMenuInflater().inflate(R.menu.menu_delete_save, menu);
        // Delete is offered only for an expense that has been saved.
        menu.findItem(R.id.action_delete).setVisible(!isNew());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // With a picker open, the up arrow closes the picker instead of the screen.
            if (isPickerOpen()) getSupportFragmentManager().popBackStack();
            else finish();
            return true;
        }
        if (id == R.id.action_save) {
            if (validateRequiredData()) submit();
            return true;
        }
        if (id == R.id.action_delete) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.confirm_title), getString(R.string.msg_dialog_delete),
                    getString(R.string.cancel), getString(R.string.delete), getResources().getColor(R.color.red));
            dialog.setOnDialogResultListener(this::submitDelete);
            dialog.show(getSupportFragmentManager(), "ConfirmDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean validateRequiredData() {
        // All three checks run even after one fails, so every missing field shows its error at
        // once.
        boolean valid = true;
        if (mExpenseType == null) {
            tvExpenseType.setError(getText(R.string.error_message_required_expense_type));
            valid = false;
        }
        if (isTripRequired() && (Utils.isStringNullOrEmpty(mExpense.getFromLocationOther()) || Utils.isStringNullOrEmpty(mExpense.getToLocationOther()))) {
            tvTrip.setError(getText(R.string.error_message_required_trip));
            valid = false;
        }
        // An unreadable amount counts as 0, so text such as "abc" fails here just as "-5" does.
        if (parseAmount() <= 0) {
            etAmount.setError(getText(R.string.error_message_required_amount));
            valid = false;
        }
        return valid;
    }

    private double parseAmount() {
        try {
            return Double.parseDouble(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Returning 0 makes validation fail instead of letting the exception escape.
            return 0;
        }
    }

    /** Sends the form and the new files (createExpense or updateExpense); the slots AttnFile..AttnFile5 name the files kept. */
    private void submit() {
        // mExpenseType is non-null here, because submit is reached only after validateRequiredData
        // has passed.
        mExpense.setExpenseTypeID(mExpenseType.getExpenseTypeId());
        mExpense.setOnDate(mOnDate.getTime());
        mExpense.setAmount(parseAmount());
        mExpense.setNote(etNote.getText().toString());

        HashMap<String, RequestBody> map = new HashMap<>();
        AttachFilesFragment attachFilesFragment = (AttachFilesFragment) getSupportFragmentManager().findFragmentByTag(ATTACH_FILE_FRAGMENT_TAG);
        if (attachFilesFragment != null) {
            ArrayList<AttachFileItem> files = attachFilesFragment.getAttachFileItemList();
            // Slots left null clear the matching AttnFile fields, so a file removed in the
            // fragment is dropped from the expense.
            String[] slots = new String[MAX_ATTACH_FILES];
            File dir = Contextor.getInstance().getContext().getCacheDir();
            // The loop stops at five even if the fragment holds more. Example: with three files
            // where only the second is new, the slots become a, b, c, null, null, and only b is
            // uploaded.
            for (int index = 0; index < files.size() && index < MAX_ATTACH_FILES; index++) {
                String filename = files.get(index).getFileName();
                slots[index] = filename;
                File file = new File(dir, filename);
                // Only files marked isNeedUpload that exist in the app's cache directory are sent;
                // files already on the server appear only by name in their slot.
                if (files.get(index).isNeedUpload && file.exists()) {
                    // The part is named picture[] and carries the file's own name.
                    map.put("picture[]\"; filename=\"" + filename, RequestBody.create(MultipartBody.FORM, file));
                }
            }
            mExpense.setAttnFile(slots[0]);
            mExpense.setAttnFile2(slots[1]);
            mExpense.setAttnFile3(slots[2]);
            mExpense.setAttnFile4(slots[3]);
            mExpense.setAttnFile5(slots[4]);
        }

        // The model goes as a JSON form part next to the file parts; the map is sent empty when no
        // file is new.
        RequestBody json = RequestBody.create(MultipartBody.FORM, HttpManager.getInstance().getGson().toJson(mExpense));
        // isNew picks create or update, and send handles both answers the same way.
        send(isNew() ? HttpManager.getInstance().getService().createExpense(json, map) : HttpManager.getInstance().getService().updateExpense(json, map));
    }

    private void submitDelete() {
        send(HttpManager.getInstance().getService().deleteExpense(mExpense.getExpenseID()));
    }

    /** Approves, force-approves or rejects the expense with the approver's note. */
    private void submitDecision(int buttonId) {
        // The note is written into the model first, so it goes out in the JSON for every decision.
        mExpense.setApproveNote(etApproveNote.getText().toString());
        String json = HttpManager.getInstance().getGson().toJson(mExpense);
        if (buttonId == R.id.btnApprove) send(HttpManager.getInstance().getService().approveExpense(json));
        else if (buttonId == R.id.btnReject) send(HttpManager.getInstance().getService().rejectExpense(json));
        else send(HttpManager.getInstance().getService().forceApproveExpense(json));
    }

    /** Every change ends the same way: on success the screen closes, else the server's message shows. */
    private void send(Call<ResultExpenseItemOnlineDao> call) {
        showProgressDialog(R.string.submitting);
        call.enqueue(new Callback<ResultExpenseItemOnlineDao>() {
            @Override
            public void onResponse(Call<ResultExpenseItemOnlineDao> call, Response<ResultExpenseItemOnlineDao> response) {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        ResultExpenseItemOnlineDao result = response.body();
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            // setResult is called before finish so that RESULT_OK reaches the
                            // caller.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.showCallServiceError(getSupportFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getSupportFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    Utils.showCallServiceError(getSupportFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultExpenseItemOnlineDao> call, Throwable t) {
                dismissProgressDialog();
                // A network failure shows a toast and leaves the form open, so the user can send
                // again.
                Utils.showToast(getString(R.string.error_network));
            }
        });
    }

    private void showProgressDialog(int messageId) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(messageId));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The check is needed because onDestroy calls this even when no dialog is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before destruction, so it is not leaked with the
        // activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
