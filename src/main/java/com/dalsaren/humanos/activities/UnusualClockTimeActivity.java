package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.fragments.UnusualClockTimeFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.List;

/**
 * Hosts UnusualClockTimeFragment, which submits or requests a late or re-made clock-in or
 * clock-out for one attendance record.
 */
public class UnusualClockTimeActivity extends AppCompatActivity {

    public static final String EXTRA_TIME_ATTENDANCE = "TIME_ATTENDANCE";
    public static final String EXTRA_SUBMIT_TYPE = "SUBMIT_TYPE";

    private int mSubmitType;

    public UnusualClockTimeActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        TimeAttendance timeAttendance = getIntent().getParcelableExtra(EXTRA_TIME_ATTENDANCE);
        // An enumSubmitClockTimeType value, passed to the fragment unchanged.
        mSubmitType = getIntent().getIntExtra(EXTRA_SUBMIT_TYPE, 0);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, UnusualClockTimeFragment.newInstance(timeAttendance, mSubmitType)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);
        // The clock-in types get the clock-in title and every other type the clock-out one. In
        // approved mode the fragment sets the title again.
        if (mSubmitType == enumSubmitClockTimeType.MadeLateClockIn.getValue() || mSubmitType == enumSubmitClockTimeType.ReMadeClockIn.getValue())
            getSupportActionBar().setTitle(R.string.request_unusual_clock_time_title_clock_in);
        else
            getSupportActionBar().setTitle(R.string.request_unusual_clock_time_title_clock_out);
    }

    /**
     * Called by the fragment to show the title of the request type.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Results of the activities the fragment starts (the location picker) are handed on to every
     * attached fragment, each of which checks the request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
