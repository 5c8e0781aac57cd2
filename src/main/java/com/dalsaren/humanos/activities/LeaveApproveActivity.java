/*
 * Reads one leave id from the intent and passes it to LeaveApproveFragment, placed in the shared
 * content container. The toolbar carries the approval title, and up behaves like the back key.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.LeaveApproveFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts LeaveApproveFragment for one leave request that the user approves or rejects.
 */
public class LeaveApproveActivity extends AppCompatActivity {

    /**
     * The caller must put a long here: getLongExtra does not read an int extra and falls back to
     * its default.
     */
    public static final String EXTRA_LEAVE_ID = "EXTRA_LEAVE_ID";

    public LeaveApproveActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // With no extra the id is 0, and it is passed to the fragment unchecked.
        long leaveID = getIntent().getLongExtra(EXTRA_LEAVE_ID, 0);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, LeaveApproveFragment.newInstance(leaveID)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The same title as the pending-leave list that leads here.
        getSupportActionBar().setTitle(R.string.nav_leave_approve);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going through onBackPressed pops any fragment back-stack entry before the activity
            // closes.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
