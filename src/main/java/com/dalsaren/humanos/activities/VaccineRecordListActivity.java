package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.SelectYearDialog;
import com.dalsaren.humanos.fragments.VaccineRecordListFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Hosts VaccineRecordListFragment, starting at the current year in the device time zone. The
 * menu's year picker (this year and the two before) moves the list to another year, shown as the
 * toolbar's subtitle.
 */
public class VaccineRecordListActivity extends AppCompatActivity {

    public static final String EXTRA_IS_APPROVED = "EXTRA_IS_APPROVED";

    private int mYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

    public VaccineRecordListActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // Add the fragment only on first creation. After recreation the restored fragment is
        // reused instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, VaccineRecordListFragment.newInstance(mYear)).commit();
        }
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.label_vaccine_history);
        getSupportActionBar().setSubtitle(String.valueOf(mYear));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_year, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_select_year) {
            SelectYearDialog dialog = SelectYearDialog.newInstance(mYear, PreferenceManager.getInstance().getUserId());
            dialog.setOnDialogResultListener(new SelectYearDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult(Integer pickedYear) {
                    mYear = pickedYear;
                    getSupportActionBar().setSubtitle(String.valueOf(mYear));
                    ((VaccineRecordListFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer)).getChangeYear(mYear);
                }
            });
            dialog.show(getSupportFragmentManager(), "YearDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
