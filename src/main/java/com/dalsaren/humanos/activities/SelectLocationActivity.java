package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.fragments.SelectLocationFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts SelectLocationFragment and returns the location the user chose to the caller.
 */
public class SelectLocationActivity extends AppCompatActivity implements SelectLocationFragment.FragmentListener {

    /** Input: the device position the caller already has, may be null. Output: the position the distances were measured from. */
    public static final String EXTRA_CURRENT_LOCATION = "CURRENT_LOCATION";
    /** Input: the caller's current choice, shown apart from the list; may be null. */
    public static final String EXTRA_LAST_LOCATION = "LAST_LOCATION";
    /** Input: 1 clock check, 2 job location, 3 job clock-in or clock-out, 4 clock-time request, 6 all locations. */
    public static final String EXTRA_OBJ_CALLER_TYPE = "OBJ_CALLER_TYPE";
    /** Output: the chosen MasLocation. */
    public static final String EXTRA_CHOSEN_LOCATION = "CHOSEN_LOCATION";
    /** Output: true when the device position came from a mock provider. */
    public static final String EXTRA_FAKE_LOCATION_DETECTED = "FAKE_LOCATION_DETECTED";
    /** Output for caller type 3: the chosen MasLocation, read by the clock-in request. */
    public static final String EXTRA_OBJ_LOCATION_CLOCK_IN = "OBJ_LOCATION_CLOCK_IN";
    /** Output for caller type 3: the chosen MasLocation, read by the clock-out request. */
    public static final String EXTRA_OBJ_LOCATION_CLOCK_OUT = "OBJ_LOCATION_CLOCK_OUT";

    private int mCallerType;

    public SelectLocationActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        Location currentLocation = getIntent().getParcelableExtra(EXTRA_CURRENT_LOCATION);
        MasLocation lastLocation = getIntent().getParcelableExtra(EXTRA_LAST_LOCATION);
        mCallerType = getIntent().getIntExtra(EXTRA_OBJ_CALLER_TYPE, 0);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one. The fragment picks the location types by its
        // own filter, so no single type is passed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, SelectLocationFragment.newInstance(enumLocationType.NA, lastLocation, currentLocation, mCallerType)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.select_location);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationItemClicked(MasLocation selectedLocation, Location currLocation) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CHOSEN_LOCATION, selectedLocation);
        data.putExtra(EXTRA_CURRENT_LOCATION, currLocation);
        // The job screen starts this for clock-in and clock-out with the same extras and reads
        // the key of its own request code, so both are filled.
        if (mCallerType == 3) {
            data.putExtra(EXTRA_OBJ_LOCATION_CLOCK_IN, selectedLocation);
            data.putExtra(EXTRA_OBJ_LOCATION_CLOCK_OUT, selectedLocation);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The fragment finishes the activity right after this call. The result is RESULT_OK so that
     * the caller reads the flag.
     */
    @Override
    public void onFakeLocationDetected() {
        Intent data = new Intent();
        data.putExtra(EXTRA_FAKE_LOCATION_DETECTED, true);
        setResult(RESULT_OK, data);
    }
}
