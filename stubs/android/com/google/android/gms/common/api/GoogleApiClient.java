/*
 * Stand-in for Google Play services' GoogleApiClient. There is no Google Play services app to bind to,
 * so connect() always succeeds: the client becomes connected on the next turn of the main looper and
 * then calls onConnected(null) on its ConnectionCallbacks, as a real client does once bound. The APIs
 * added to it (LocationServices) work on Android's own services through the client's context.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.StandInContext;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final List<OnConnectionFailedListener> mConnectionFailedListeners;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Work the added APIs undo on disconnect, such as location requests made through this client. */
    private final List<Runnable> mDisconnectActions = new ArrayList<>();
    private int mState = DISCONNECTED;

    private final Runnable mFinishConnect = new Runnable() {
        @Override
        public void run() {
            if (mState != CONNECTING)
                return;
            mState = CONNECTED;
            for (ConnectionCallbacks callbacks : new ArrayList<>(mConnectionCallbacks)) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = new ArrayList<>(builder.mApis);
        mConnectionCallbacks = new ArrayList<>(builder.mConnectionCallbacks);
        mConnectionFailedListeners = new ArrayList<>(builder.mConnectionFailedListeners);
    }

    /**
     * Does nothing while connecting or connected, as the real client does.
     */
    public void connect() {
        if (mState != DISCONNECTED)
            return;
        mState = CONNECTING;
        mMainHandler.post(mFinishConnect);
    }

    /**
     * Drops a pending connection and undoes what the added APIs started (location updates stop).
     * No callback is called.
     */
    public void disconnect() {
        mMainHandler.removeCallbacks(mFinishConnect);
        mState = DISCONNECTED;
        List<Runnable> actions = new ArrayList<>(mDisconnectActions);
        mDisconnectActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public boolean isConnected() {
        return mState == CONNECTED;
    }

    /**
     * The context the client was built with; the stand-in APIs reach Android's services through it.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * For the stand-in APIs: work to undo when this client disconnects.
     */
    public void addDisconnectAction(Runnable action) {
        mDisconnectActions.add(action);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mConnectionFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
            StandInContext.capture(context);
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mConnectionFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
