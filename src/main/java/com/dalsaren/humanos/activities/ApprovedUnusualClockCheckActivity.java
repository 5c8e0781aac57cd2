package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.ApprovedUnusualClockCheckFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts ApprovedUnusualClockCheckFragment for one clock-time request that the user approves or
 * rejects.
 */
public class ApprovedUnusualClockCheckActivity extends AppCompatActivity {

    /** The request id as a String: the content key of the notification that opened the screen. */
    public static final String EXTRA_OBJ_ID = "EXTRA_OBJ_ID";

    public ApprovedUnusualClockCheckActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            Integer reqAttendID = Integer.valueOf(getIntent().getStringExtra(EXTRA_OBJ_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, ApprovedUnusualClockCheckFragment.newInstance(reqAttendID)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.nav_approve_request_attendance);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
