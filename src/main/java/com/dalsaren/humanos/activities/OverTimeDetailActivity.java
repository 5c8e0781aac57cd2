package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.fragments.OverTimeDetailFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.List;

/**
 * Hosts OverTimeDetailFragment to create, edit, preview or approve one overtime request. The
 * fragment handles the home button itself.
 */
public class OverTimeDetailActivity extends AppCompatActivity {

    public static final String EXTRA_REQ_ID = "EXTRA_REQ_ID";
    public static final String EXTRA_REQ_INIT_DATE_MILLIS = "EXTRA_REQ_INIT_DATE_MILLIS";
    public static final String EXTRA_MODE = "EXTRA_MODE";

    private int mMode;

    public OverTimeDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // 0 means a new request. A caller that put the id as an int also reads back as 0.
        long reqID = getIntent().getLongExtra(EXTRA_REQ_ID, 0);
        // -1 marks that no initial date was passed; the fragment then starts from now.
        long initDateMillis = getIntent().getLongExtra(EXTRA_REQ_INIT_DATE_MILLIS, -1);
        // An enumFragmentMode value; a missing extra means Create.
        mMode = getIntent().getIntExtra(EXTRA_MODE, enumFragmentMode.Create.getValue());
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, OverTimeDetailFragment.newInstance(reqID, initDateMillis, mMode)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);
        if (mMode == enumFragmentMode.Create.getValue())
            getSupportActionBar().setTitle(R.string.fab_request_ot);
        else if (mMode == enumFragmentMode.Approve.getValue())
            getSupportActionBar().setTitle(R.string.nav_over_time_approve);
        else
            getSupportActionBar().setTitle(R.string.overtime_detail);
    }

    /**
     * Results of the activities the fragment starts (the project picker) are handed on to every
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
