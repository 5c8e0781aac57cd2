/*
 * Shows the active projects from DBUtils in a list and returns the one tapped as the activity
 * result under EXTRA_PROJECT with RESULT_OK. The caller's current choice comes in under the same
 * key and is handed to the adapter to be marked. Leaving by the up arrow finishes without setting
 * a result, so the caller receives RESULT_CANCELED and no project.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.ProjectListAdapter;

/**
 * Lets the user choose the project of a job or an overtime request from the active projects.
 * The project chosen so far is marked; a tap returns the tapped one.
 */
public class ChooseProjectActivity extends AppCompatActivity {

    /** The MasProject chosen so far, may be null; also the key of the result. */
    public static final String EXTRA_PROJECT = "PROJECT";

    public ChooseProjectActivity() {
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
        getSupportActionBar().setTitle(R.string.label_project);
    }

    private void initList() {
        ViewGroup container = findViewById(R.id.contentContainer);
        // With attach set to true, inflate returns the container itself, so the lookups below
        // search inside it.
        View view = getLayoutInflater().inflate(R.layout.simple_recycle_view, container, true);
        // The projects come from the local database, so there is nothing to pull.
        ((SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh)).setEnabled(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Null when nothing has been chosen yet; the adapter then gets null as its marked project.
        MasProject selected = getIntent().getParcelableExtra(EXTRA_PROJECT);
        ProjectListAdapter adapter = new ProjectListAdapter(this, DBUtils.getProjects(), selected);
        adapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, MasProject project, int pos) {
                // The tapped project goes back under the same key it came in with, so the caller
                // reads one key both ways.
                Intent data = new Intent();
                data.putExtra(EXTRA_PROJECT, project);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // Checked only once, because this screen has no search or refresh and the list never
        // changes while it is open.
        view.findViewById(R.id.tvEmpty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
            // receives no project.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
