package com.dalsaren.humanos.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultProjectDao;
import com.dalsaren.humanos.views.adapters.ProjectListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the active master projects. The add action or a tap on a project opens a name dialog;
 * the project is then created or renamed on the server and written to the local database.
 */
public class MasterProjectActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private View tvEmpty;
    private ProgressDialog mProgressDialog;

    public MasterProjectActivity() {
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
        getSupportActionBar().setTitle(R.string.projects);
    }

    private void initList() {
        View view = getLayoutInflater().inflate(R.layout.simple_recycle_view, (ViewGroup) findViewById(R.id.contentContainer), true);
        // The projects come from the local database, so there is nothing to pull.
        ((SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh)).setEnabled(false);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setAdapter();
    }

    private void setAdapter() {
        ProjectListAdapter adapter = new ProjectListAdapter(this, DBUtils.getAllProjects(), null);
        adapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, MasProject project, int pos) {
                openNameDialog(project);
            }
        });
        recyclerView.setAdapter(adapter);
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_add) {
            openNameDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the name of a new project (project null) or the new name of one.
     */
    private void openNameDialog(final MasProject project) {
        final EditText etProjectName = new EditText(this);
        etProjectName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        if (project != null) etProjectName.setText(project.getProjectName());
        new AlertDialog.Builder(this)
                .setTitle(project == null ? R.string.add_project : R.string.edit_project)
                .setView(etProjectName)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.action_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(project, etProjectName.getText().toString().trim());
                    }
                })
                .show();
    }

    /**
     * Names are unique over all projects, so a name another project has is refused here before
     * anything is sent.
     */
    private void save(MasProject project, String name) {
        if (DBUtils.existProjectName(name, project == null ? 0 : project.getProjectId())) {
            Utils.showDialogError(getSupportFragmentManager(), getString(R.string.project_name_exists));
            return;
        }
        // A copy, so the list keeps the old name if the server refuses the new one.
        MasProject item = project == null ? new MasProject()
                : new MasProject(project.getProjectId(), name, project.getIconFileName(), project.getIsActive());
        item.setProjectName(name);
        String json = HttpManager.getInstance().getGson().toJson(item);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.submitting));
        mProgressDialog.show();

        Call<ResultProjectDao> call = project == null
                ? HttpManager.getInstance().getService().createProject(json)
                : HttpManager.getInstance().getService().updateProject(json);
        call.enqueue(new Callback<ResultProjectDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultProjectDao> call, @NonNull Response<ResultProjectDao> response) {
                mProgressDialog.dismiss();
                if (!response.isSuccessful() || response.body() == null) {
                    Utils.showDialogError(getSupportFragmentManager(), response.message());
                } else if (response.body().getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS) {
                    Utils.showDialogError(getSupportFragmentManager(), response.body().getResultDao().getErrorDetail());
                } else {
                    ((MainApplication) getApplication()).getDaoSession().getMasProjectDao()
                            .insertOrReplace(response.body().getData().getProject());
                    setAdapter();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultProjectDao> call, @NonNull Throwable t) {
                mProgressDialog.dismiss();
                Utils.showDialogError(getSupportFragmentManager(), getString(R.string.error_network));
            }
        });
    }
}
