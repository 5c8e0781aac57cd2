package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Creates, edits or approves one expense.
 */
public class ExpenseDetailActivity extends AppCompatActivity {

    /** The ExpenseModel; absent for a new expense. */
    public static final String EXTRA_OBJ = "EXTRA_OBJ";
    /** True when the user opens the expense as its approver. */
    public static final String EXTRA_IS_APPROVED = "EXTRA_IS_APPROVED";
    /** Passed by every caller: the expense list's approval flag, or true from a notification. */
    public static final String EXTRA_IS_APPROVED_LISE = "EXTRA_IS_APPROVED_LISE";

    public ExpenseDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        boolean isNew = !getIntent().hasExtra(EXTRA_OBJ);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isNew ? R.string.add_expense : R.string.expense_detail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
