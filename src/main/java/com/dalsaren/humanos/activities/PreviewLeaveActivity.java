/*
 * Reads the leave id from the intent, adds PreviewLeaveFragment for it on first creation, shows a
 * back arrow titled as leave detail, and relays results of activities started from here to the
 * fragments.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.PreviewLeaveFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.List;

/**
 * Hosts PreviewLeaveFragment for one of the user's leaves, from which it can be edited or deleted.
 */
public class PreviewLeaveActivity extends AppCompatActivity {

    public static final String EXTRA_LEAVE_ID = "EXTRA_LEAVE_ID";

    public PreviewLeaveActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // A missing extra reads as 0, and so does an id put as an int, since the long getter falls
        // back to its default on a type mismatch; the value goes to the fragment unchecked.
        long leaveID = getIntent().getLongExtra(EXTRA_LEAVE_ID, 0);
        // After recreation the restored fragment is reused; adding it again would stack a second
        // one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, PreviewLeaveFragment.newInstance(leaveID)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.leave_detail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The fragment was added without a back stack entry, so back here finishes the
            // activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Results of the activities the fragment starts (the leave edit screen) are handed on to every
     * attached fragment, each of which checks the request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; the loop then calls each fragment of this activity's own manager, so
        // fragments nested inside those are not reached.
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
