package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaren.humanos.managers.ChangedDataHolder;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.WriteChangeDataAsync;
import com.dalsaren.humanos.models.chagedtracking.DataDao;

/**
 * Launcher. Routes by login state, or, when SyncManager found the local data outdated, first
 * rewrites the data it left in ChangedDataHolder.
 */
public class SplashActivity extends AppCompatActivity {

    /** ChangedDataHolder key of the DataDao that replaces the outdated local data. */
    public static final String EXTRA_CHANGED_DATA = "EXTRA_CHANGED_DATA";
    /** ChangedDataHolder key of the flag that the local data is outdated. */
    public static final String EXTRA_ERROR_LOCAL_DATA_OUTDATED = "EXTRA_ERROR_LOCAL_DATA_OUTDATED";

    public SplashActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChangedDataHolder holder = ChangedDataHolder.getInstance();
        if (Boolean.TRUE.equals(holder.getExtra(EXTRA_ERROR_LOCAL_DATA_OUTDATED))) {
            DataDao data = (DataDao) holder.getExtra(EXTRA_CHANGED_DATA);
            holder.clear();
            PreferenceManager.getInstance().setLocalDBChangedVersion(data.getServerVersion());
            // The task opens MainActivity in a new task when the write is done, which also
            // removes this activity, so it is not finished here: its window shows the progress.
            new WriteChangeDataAsync(this, data.getChangedData(), data.getMasLocationRawQuery()).execute();
            return;
        }

        Intent intent;
        if (PreferenceManager.getInstance().getUserId() != 0) {
            intent = new Intent(this, MainActivity.class);
            // A tap on a tray notification, posted by the system while the app was in the
            // background, launches this activity with the message data as string extras.
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("NotificationType")) {
                intent.putExtra(MainActivity.EXTRA_NOTIFICATION_ITEM, DBUtils.convertBundleToNotifyItem(extras));
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
