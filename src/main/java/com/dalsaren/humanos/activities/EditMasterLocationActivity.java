/*
 * Edits a master location's name, type and coordinates and saves them through createLocation or
 * updateLocation; which one is used depends on whether a MasLocation came in the intent. Before
 * anything is sent, DBUtils checks the trimmed name against the other stored locations. The
 * MasLocation is sent as Gson JSON while a progress dialog shows. On an app-level success, the
 * location in the answer is stored with insertOrReplace and the screen closes. Otherwise an error
 * dialog shows the HTTP message, the server's detail or a network error.
 */
package com.dalsaren.humanos.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultLocationDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a master location, or edits the one passed in: its name, type and position. The server
 * answers the saved location, which is written to the local database at once.
 */
public class EditMasterLocationActivity extends AppCompatActivity {

    /** The MasLocation to edit; absent for a new location. */
    public static final String EXTRA_LOCATION = "LOCATION";

    /** The spinner's rows, in the order of the location tabs. */
    private static final enumLocationType[] TYPES = {enumLocationType.OFFICE, enumLocationType.CLIENT, enumLocationType.PRIVATE};

    /**
     * Null for a new location; when editing, save writes the form into this same object before
     * sending it.
     */
    private MasLocation mLocation;
    private EditText etLocationName;
    private Spinner spinnerLocationType;
    private EditText etLatitude;
    private EditText etLongitude;
    /**
     * A new dialog is created on each save, and both callbacks dismiss it.
     */
    private ProgressDialog mProgressDialog;

    public EditMasterLocationActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        mLocation = getIntent().getParcelableExtra(EXTRA_LOCATION);
        initToolbar();
        initInstances();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mLocation == null ? R.string.add_location : R.string.edit_location);
    }

    private void initInstances() {
        getLayoutInflater().inflate(R.layout.content_edit_master_location, (ViewGroup) findViewById(R.id.contentContainer), true);
        etLocationName = findViewById(R.id.etLocationName);
        spinnerLocationType = findViewById(R.id.spinnerLocationType);
        etLatitude = findViewById(R.id.etLatitude);
        etLongitude = findViewById(R.id.etLongitude);

        // The three labels must stay in the order of TYPES, because a spinner position indexes
        // TYPES both when loading and when saving.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{getString(R.string.location_office), getString(R.string.location_client), getString(R.string.location_private)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLocationType.setAdapter(adapter);

        if (mLocation != null) {
            etLocationName.setText(mLocation.getLocationText());
            // The stored type number is matched against TYPES; a number found in none of them
            // leaves the spinner at its first row, OFFICE.
            for (int i = 0; i < TYPES.length; i++)
                if (TYPES[i].getValue() == mLocation.getLocationType()) spinnerLocationType.setSelection(i);
            // Latitude and longitude are stored as strings, so they go into the fields as they
            // are.
            etLatitude.setText(mLocation.getLatitude());
            etLongitude.setText(mLocation.getLongitude());
        } else {
            // A new location starts where the device is, if it knows.
            Location here = lastKnownLocation();
            if (here != null) {
                etLatitude.setText(String.valueOf(here.getLatitude()));
                etLongitude.setText(String.valueOf(here.getLongitude()));
            }
        }
    }

    private Location lastKnownLocation() {
        // Without fine-location permission no position is read and the fields stay empty; this
        // screen does not ask for the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is preferred, the network fix is tried only when GPS has none, and null comes back
        // when neither has one. Example: with GPS null and a network fix at 13.75, 100.5, the
        // fields get 13.75 and 100.5.
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates or updates the location on the server. Names are unique over all locations, so a
     * name another location has is refused here before anything is sent.
     */
    private void save() {
        // The name is trimmed, so "Office " and "Office" count as one name in the uniqueness
        // check.
        String name = etLocationName.getText().toString().trim();
        // A new location passes 0, while an edit passes its own id, so that keeping the current
        // name is not seen as a clash with another location.
        long locationId = mLocation == null ? 0 : mLocation.getLocationId();
        if (DBUtils.existLocationName(name, locationId)) {
            Utils.showDialogError(getSupportFragmentManager(), getString(R.string.location_name_exists));
            return;
        }

        // An edit writes into the object from the intent, so its id and any fields this form does
        // not show go out unchanged in the JSON.
        MasLocation location = mLocation == null ? new MasLocation() : mLocation;
        location.setLocationText(name);
        // The spinner position maps back through TYPES to the numeric type value that is stored.
        location.setLocationType(TYPES[spinnerLocationType.getSelectedItemPosition()].getValue());
        location.setLatitude(etLatitude.getText().toString().trim());
        location.setLongitude(etLongitude.getText().toString().trim());
        // The JSON is built before the request starts, so later edits to the form do not change
        // what is sent.
        String json = HttpManager.getInstance().getGson().toJson(location);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.submitting));
        mProgressDialog.show();

        // The same JSON goes to either endpoint; only whether a location came in the intent
        // decides which one is called.
        Call<ResultLocationDao> call = mLocation == null
                ? HttpManager.getInstance().getService().createLocation(json)
                : HttpManager.getInstance().getService().updateLocation(json);
        call.enqueue(new Callback<ResultLocationDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultLocationDao> call, @NonNull Response<ResultLocationDao> response) {
                mProgressDialog.dismiss();
                // A non-2xx answer or an empty body shows the HTTP status message.
                if (!response.isSuccessful() || response.body() == null) {
                    Utils.showDialogError(getSupportFragmentManager(), response.message());
                } else if (response.body().getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS) {
                    Utils.showDialogError(getSupportFragmentManager(), response.body().getResultDao().getErrorDetail());
                } else {
                    // The lists read the local database, so the saved row shows there before the
                    // next sync brings it.
                    ((MainApplication) getApplication()).getDaoSession().getMasLocationDao()
                            .insertOrReplace(response.body().getData().getLocation());
                    Utils.showToast(getString(R.string.submit_successfully));
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultLocationDao> call, @NonNull Throwable t) {
                mProgressDialog.dismiss();
                Utils.showDialogError(getSupportFragmentManager(), getString(R.string.error_network));
            }
        });
    }
}
