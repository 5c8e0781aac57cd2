package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.VaccineRecordDetailFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestVaccineRecordItem;

/**
 * Hosts VaccineRecordDetailFragment to add, edit or delete one vaccine record. The fragment sets
 * the result and finishes the activity.
 */
public class VaccineRecordDetailActivity extends AppCompatActivity {

    public static final String EXTRA_OBJ_ID = "EXTRA_OBJ_ID";
    public static final String EXTRA_OBJ = "EXTRA_OBJ";

    private long mVaccineRecordID;

    public VaccineRecordDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // 0 means a new record. The add button puts the id as an int, which also reads back as 0.
        mVaccineRecordID = getIntent().getLongExtra(EXTRA_OBJ_ID, 0);
        RequestVaccineRecordItem item = (RequestVaccineRecordItem) getIntent().getSerializableExtra(EXTRA_OBJ);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, VaccineRecordDetailFragment.newInstance(mVaccineRecordID, item)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);
        getSupportActionBar().setTitle(mVaccineRecordID == 0 ? R.string.add_vaccine_record : R.string.vaccine_record_detail);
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
