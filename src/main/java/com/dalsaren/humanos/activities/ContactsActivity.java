/*
 * Lists the active contacts, read once through DBUtils, and filters them in place as the user
 * types in the toolbar's SearchView. The adapter's Filter does the matching. Its completion
 * callback checks the item count again, so the empty label follows the filtered list and not the
 * full one. The list is built in onCreate, so mAdapter and tvEmpty exist before the menu and its
 * search listener are created.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.ContactListAdapter;

/**
 * Lists the company's active contacts from the local database, with the first mobile number of
 * each and a call button that opens the dialer. The toolbar's search filters the list by name or
 * nickname.
 */
public class ContactsActivity extends AppCompatActivity {

    /**
     * These are kept as fields because the search listener, built later in onCreateOptionsMenu,
     * filters the adapter and updates the label.
     */
    private ContactListAdapter mAdapter;
    private View tvEmpty;

    public ContactsActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        initToolbar();
        initList();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.nav_contact);
    }

    private void initList() {
        ViewGroup container = findViewById(R.id.contentContainer);
        // With attach set to true, inflate returns the container itself, so the lookups below
        // search inside it.
        View view = getLayoutInflater().inflate(R.layout.simple_recycle_view, container, true);
        // The contacts come from the local database, so there is nothing to pull.
        ((SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh)).setEnabled(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ContactListAdapter(this, DBUtils.getActiveContacts());
        recyclerView.setAdapter(mAdapter);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_search, menu);
        // The contacts have no filter dialog, only the search.
        menu.findItem(R.id.action_filter).setVisible(false);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; the list already
                // follows each keystroke through onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs asynchronously, so the count is read in the completion callback,
                // after the adapter holds its filtered rows. An empty query is passed on too, so
                // clearing the search box also reaches the adapter's filter.
                mAdapter.getFilter().filter(newText, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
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
