/*
 * Reads the request type and start place from the intent, adds SelectLocationDistanceFragment with
 * them on first creation, and titles the toolbar by the request type. The fragment reports the
 * tapped place through FragmentListener; this activity turns it into a RESULT_OK result and
 * closes.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.SelectLocationDistanceFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.item.MasAutoLocationModel;

/**
 * Hosts SelectLocationDistanceFragment and returns the start or end place the user chose for an
 * expense's travel distance.
 */
public class SelectLocationDistanceActivity extends AppCompatActivity implements SelectLocationDistanceFragment.FragmentListener {

    /** 1 asks for a start place, 2 for an end place from the given start. */
    public static final String EXTRA_REQUEST_TYPE = "EXTRA_REQUEST_TYPE";
    /**
     * Input: the start place an end place is measured from; read with defaults 0 and null when
     * absent and passed to the fragment unchecked.
     */
    public static final String EXTRA_FROM_LOCATION_ID = "EXTRA_FROM_LOCATION_ID";
    public static final String EXTRA_FROM_LOCATION_TEXT = "EXTRA_FROM_LOCATION_TEXT";
    /** Output: the chosen MasAutoLocationModel. */
    public static final String EXTRA_SELECTED_LOCATION = "EXTRA_SELECTED_LOCATION";

    /**
     * Kept as a field because initToolbar, which runs after onCreate reads it, picks the title
     * from it.
     */
    private int mRequestType;

    public SelectLocationDistanceActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // Must be read before initToolbar runs; a missing extra gives 0, which, like any value
        // other than 2, gets the start-place title.
        mRequestType = getIntent().getIntExtra(EXTRA_REQUEST_TYPE, 0);
        long fromLocationID = getIntent().getLongExtra(EXTRA_FROM_LOCATION_ID, 0);
        String fromLocationText = getIntent().getStringExtra(EXTRA_FROM_LOCATION_TEXT);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, SelectLocationDistanceFragment.newInstance(fromLocationID, fromLocationText, mRequestType)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mRequestType == 2 ? R.string.label_to_end_place : R.string.label_start_from_place);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving this way sets no result, so the caller gets RESULT_CANCELED with null data
            // instead of a chosen place.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClicked(MasAutoLocationModel location) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_LOCATION, location);
        setResult(RESULT_OK, data);
        finish();
    }
}
