package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.ExpenseListFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts ExpenseListFragment, either the user's own expenses or those waiting for the user's
 * approval.
 */
public class ExpenseListActivity extends AppCompatActivity {

    public static final String EXTRA_IS_APPROVED = "EXTRA_IS_APPROVED";

    private boolean mIsApproved = false;

    public ExpenseListActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // A missing extra opens the user's own expenses.
        mIsApproved = getIntent().getBooleanExtra(EXTRA_IS_APPROVED, false);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, ExpenseListFragment.newInstance(mIsApproved)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mIsApproved ? R.string.nav_approve_expense : R.string.nav_expense);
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
