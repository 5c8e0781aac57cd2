package com.dalsaren.humanos;

import android.app.Application;
import android.content.res.Configuration;

import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;

import org.greenrobot.greendao.database.Database;

import java.util.Locale;

/**
 * Sets up what the whole app shares: the context holder, the language chosen in settings and the
 * greenDAO database "humanos.db".
 */
public class MainApplication extends Application {

    private static final String DB_NAME = "humanos.db";

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Enums, Utils, DBUtils and PreferenceManager reach the context through Contextor, so it
        // is set before anything else.
        Contextor.getInstance().init(getApplicationContext());

        // Without a saved choice the device language is kept.
        Locale locale = PreferenceManager.getInstance().getLocale();
        if (locale != null) {
            LocaleUtils.setLocale(locale);
            LocaleUtils.updateConfig(getResources().getConfiguration());
        }

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        Database db = helper.getWritableDb();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * A system change (rotation, device language) resets the app resources, so the chosen locale
     * is put back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(newConfig);
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }
}
