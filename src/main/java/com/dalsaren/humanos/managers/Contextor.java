package com.dalsaren.humanos.managers;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own (enums, Utils, DBUtils,
 * PreferenceManager). MainApplication sets it before anything else runs.
 */
public class Contextor {
    private static Contextor instance;

    public static Contextor getInstance() {
        if (instance == null) instance = new Contextor();
        return instance;
    }

    private Context mContext;

    private Contextor() {

    }

    /**
     * Keep the application context, not an activity, so nothing is leaked.
     */
    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
