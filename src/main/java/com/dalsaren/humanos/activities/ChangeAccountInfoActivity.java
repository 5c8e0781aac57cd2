/*
 * Hosts the screen for changing one piece of account data, picked by an integer type passed in the
 * launching intent. onCreate reads that integer, adds a ChangeAccountInfoFragment built from it on
 * first creation only, and then titles the toolbar from the enumChangeAccDataType constant at that
 * position.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumChangeAccDataType;
import com.dalsaren.humanos.fragments.ChangeAccountInfoFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

public class ChangeAccountInfoActivity extends AppCompatActivity {

    public static final String EXTRA_CHANGE_TYPE = "EXTRA_CHANGE_TYPE";

    private int mChangeAccDataTypeValue;

    /**
     * Called from the constructor, so it runs before onCreate and before any layout is inflated.
     */
    public ChangeAccountInfoActivity() {
        LocaleUtils.updateConfig(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        // A missing extra gives 0, which selects the first enumChangeAccDataType constant.
        mChangeAccDataTypeValue = getIntent().getIntExtra(EXTRA_CHANGE_TYPE, 0);

        // After a recreation the fragment manager restores the existing fragment, so adding only
        // on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, ChangeAccountInfoFragment.newInstance(mChangeAccDataTypeValue)).commit();
        }
        // Must run after mChangeAccDataTypeValue is read, because initToolbar uses it for the
        // title.
        initInstances();
        Utils.systemBarLolipop(this);
    }

    private void initInstances() {
        initToolbar();
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The stored integer is used as an ordinal, so it must lie between 0 and the number of
        // constants minus one, or values()[...] throws.
        enumChangeAccDataType changeAccDataType = enumChangeAccDataType.values()[mChangeAccDataTypeValue];

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(changeAccDataType.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
