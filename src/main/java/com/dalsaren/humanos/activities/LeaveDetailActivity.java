/*
 * Hosts the screen for one leave entry, used both to create a new leave and to view an existing
 * one. onCreate reads a leave ID and an initial date in milliseconds from the intent, adds a
 * LeaveDetailFragment built from both on first creation only, and sets the toolbar title from the
 * ID.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.LeaveDetailFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

public class LeaveDetailActivity extends AppCompatActivity {

    public static final String EXTRA_LEAVE_ID = "LEAVE_ID";
    public static final String EXTRA_LEAVE_INIT_DATE_MILLIS = "LEAVE_INIT_DATE_MILLIS";

    private long mLeaveID = 0;

    public LeaveDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // A missing extra gives 0, which is treated as no existing leave, so the screen works in
        // add mode.
        mLeaveID = getIntent().getLongExtra(EXTRA_LEAVE_ID, 0);
        // A missing extra gives -1, which is passed to the fragment unchanged.
        long mLeaveInitDateMillis = getIntent().getLongExtra(EXTRA_LEAVE_INIT_DATE_MILLIS, -1);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, LeaveDetailFragment.newInstance(mLeaveID, mLeaveInitDateMillis)).commit();
        }

        initInstances();
    }

    private void initInstances() {
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);
        // For example, an ID of 0 titles the screen with add_leave, while an ID of 42 titles it
        // with leave_detail.
        getSupportActionBar().setTitle(getString(mLeaveID == 0 ? R.string.add_leave : R.string.leave_detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only defers to the superclass. Unlike JobActivity, it does not forward results to
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
