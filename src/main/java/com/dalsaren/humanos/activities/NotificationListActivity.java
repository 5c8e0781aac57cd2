package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.Menu;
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
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultNotificationDao;
import com.dalsaren.humanos.views.adapters.NotificationListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's notifications that are not deleted, newest first, from the local database. A
 * row opens what it is about, as a tapped push notification does, and marks it read. The menu
 * deletes the notifications from before this month, or all of them, on the server; the list then
 * follows the change feed.
 */
public class NotificationListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private View tvEmpty;

    NotificationListAdapter.OnItemClickListener clickListener = new NotificationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Notification obj, int position) {
            MainActivity.openNotificationItem(NotificationListActivity.this, obj);
        }
    };

    public NotificationListActivity() {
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
        getSupportActionBar().setTitle(R.string.action_notifications);
    }

    private void initList() {
        ViewGroup container = findViewById(R.id.contentContainer);
        View view = getLayoutInflater().inflate(R.layout.simple_recycle_view, container, true);
        // The notifications come from the local database, so there is nothing to pull.
        ((SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh)).setEnabled(false);
        tvEmpty = view.findViewById(R.id.tvEmpty);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a row opened meanwhile shows as read.
        setAdapter();
    }

    private void setAdapter() {
        NotificationListAdapter adapter = new NotificationListAdapter(this, DBUtils.getActiveNotifications());
        adapter.setOnItemClickListener(clickListener);
        recyclerView.setAdapter(adapter);
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_delete_previous) {
            confirmDelete(R.string.confirm_delete_previous_notification, false);
            return true;
        }
        if (item.getItemId() == R.id.action_delete_all) {
            confirmDelete(R.string.confirm_delete_all_notification, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The delete request goes out only after the user confirms.
     */
    private void confirmDelete(int infoResId, final boolean deleteAll) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_title),
                getString(infoResId), getString(R.string.cancel),
                getString(R.string.delete), getResources().getColor(R.color.red));
        confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult() {
                deleteNotifications(deleteAll
                        ? HttpManager.getInstance().getService().deleteAllNotification()
                        : HttpManager.getInstance().getService().deletePreviousNotification());
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "ConfirmDialog");
    }

    /**
     * The server marks the notifications deleted; the change feed then brings them here, and its
     * DATA_UPDATED reloads the list.
     */
    private void deleteNotifications(Call<ResultNotificationDao> call) {
        call.enqueue(new Callback<ResultNotificationDao>() {
            @Override
            public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                if (isFinishing()) return;
                if (!response.isSuccessful()) {
                    showError(response.message());
                    return;
                }
                ResultNotificationDao result = response.body();
                if (result.getResultDao().getErrorCode() != enumSyncErrorCode.SUCCESS) {
                    showError(result.getResultDao().getErrorDetail());
                    return;
                }
                SyncManager.getInstance().getChangedDataFromServer();
            }

            @Override
            public void onFailure(Call<ResultNotificationDao> call, Throwable t) {
                if (isFinishing()) return;
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    private void showError(String message) {
        AlertDialog.newInstance(getString(R.string.error), message, getString(R.string.close), getResources().getColor(R.color.red))
                .show(getSupportFragmentManager(), "AlertDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        if (message.getTopic() == EventBusMessage.enumTopic.DATA_UPDATED) {
            setAdapter();
        }
    }
}
