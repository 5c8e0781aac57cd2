/*
 * Stand-in for Google Maps' MapView: a plain, empty view that draws no map tiles. Its one GoogleMap is
 * handed to getMapAsync callbacks at once. The lifecycle calls have nothing to start or stop. A drag on
 * the view tells the map a camera move started by gesture (the camera itself stays, there being no
 * tiles to pan).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.common.internal.StandInContext;

public class MapView extends FrameLayout {

    private GoogleMap mMap;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public MapView(Context context) {
        super(context);
        StandInContext.capture(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StandInContext.capture(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StandInContext.capture(context);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null)
            mMap = new GoogleMap(this);
        callback.onMapReady(mMap);
    }

    public void onCreate(Bundle savedInstanceState) { }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }

    public void onLowMemory() { }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mDragging = true;
                    if (mMap != null)
                        mMap.onGestureMoveStarted();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
