package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.fragments.MasterLocationFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;

/**
 * Lists the master locations in one tab per location type. The search view in the toolbar
 * filters every tab, and each tab applies its query again whenever it rebuilds its list.
 */
public class MasterLocationActivity extends AppCompatActivity {

    private SearchView mSearchView;

    public MasterLocationActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_toolbar);
        initToolbar();

        // The pager adapter reuses the pages restored after recreation, so they are listed anew
        // each time.
        ViewPager viewPager = findViewById(R.id.viewpager);
        PageTitleFragmentAdapter adapter = new PageTitleFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(MasterLocationFragment.newInstance(enumLocationType.OFFICE, null), getString(R.string.location_office));
        adapter.addFragment(MasterLocationFragment.newInstance(enumLocationType.CLIENT, null), getString(R.string.location_client));
        adapter.addFragment(MasterLocationFragment.newInstance(enumLocationType.PRIVATE, null), getString(R.string.location_private));
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.locations);
    }

    /**
     * Null until the options menu has been created.
     */
    public SearchView getSearchView() {
        return mSearchView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_search, menu);
        // The location tabs have no filter dialog, only the search.
        menu.findItem(R.id.action_filter).setVisible(false);

        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof MasterLocationFragment && ((MasterLocationFragment) fragment).getAdapter() != null) {
                        ((MasterLocationFragment) fragment).getAdapter().getFilter().filter(newText);
                    }
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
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
