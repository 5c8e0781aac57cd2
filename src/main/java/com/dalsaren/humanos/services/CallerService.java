/*
 * Shows a floating window over other apps with an incoming caller's number and, when a stored
 * contact matches, that contact's name. onCreate adds the overlay once per service instance, and
 * each onStartCommand reads the number from the intent and refreshes the text, so the views must
 * exist before bindData runs. Tapping the dismiss image removes the window and stops the service.
 * onDestroy removes the window only if it is still attached.
 */
package com.dalsaren.humanos.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.Date;

public class CallerService extends Service implements View.OnTouchListener  {
    private static final String TAG = "CallerService";

    public static final String EXTRA_INCOMING_NUMBER = "EXTRA_INCOMING_NUMBER";
    public static final String EXTRA_INCOMING_DATE = "EXTRA_INCOMING_DATE";

    private Context ctx = Contextor.getInstance().getContext();

    private WindowManager windowManager;
    private View floatyView;
    private ImageView imvDismiss;
    private TextView tvIncomingNumber, tvContactName;
    private Button btnAddActivity;

    private String incomingNumber;
    private Date incomingDate;

    /**
     * One listener serves both the dismiss image and the add button and tells them apart by
     * reference. The dismiss branch removes the window and nulls floatyView before stopping, so
     * onDestroy then skips a second removeView.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imvDismiss) {
                windowManager.removeView(floatyView);
                floatyView = null;
                // The next call starts the service again, which adds a new overlay.
                stopSelf();
            }

            if (v == btnAddActivity){
                System.out.println("clicked");
            }
        }
    };

    public CallerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        addOverlayView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no call to show.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        incomingNumber = intent.getStringExtra(EXTRA_INCOMING_NUMBER);
        bindData();
        // Service's default start mode is START_STICKY for current target SDKs, which is why a
        // restart can deliver the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    private void addOverlayView() {

        int layoutParamsType;
        // From Android O onward apps must use TYPE_APPLICATION_OVERLAY for such windows; older
        // releases get TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Full width, content height and flags 0: without FLAG_NOT_FOCUSABLE the window can take
        // focus, so key events such as BACK reach the interceptor below.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutParamsType,
                        0,
                        PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        params.x = 0;
        // With CENTER_VERTICAL gravity, y is an offset from the vertical centre, so -280 places
        // the window 280 pixels above the middle.
        params.y = -280;

        FrameLayout interceptorLayout = new FrameLayout(this) {

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only fire on the ACTION_DOWN event, or you'll get two events (one for _DOWN, one for _UP)
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Check if the BACK button is pressed
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                        Log.v(TAG, "BACK Button Pressed");

                        // Consume the event so it goes no further
                        return true;
                    }
                }

                // Otherwise don't intercept the event
                return super.dispatchKeyEvent(event);
            }
        };

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // inflate with a root attaches the layout to it and returns that root, so floatyView
            // is the key-intercepting FrameLayout, and that is the view added to the window.
            floatyView = inflater.inflate(R.layout.caller_floating_view, interceptorLayout);
            initInstance(floatyView);

            windowManager.addView(floatyView, params);
        } else {
            Log.e("SAW-example", "Layout Inflater Service is null; can't inflate and display R.layout.floating_view");
        }
    }

    private void initInstance(View view) {
        imvDismiss = floatyView.findViewById(R.id.imvDismiss);
        tvIncomingNumber = view.findViewById(R.id.tvIncomingNumber);
        tvContactName = view.findViewById(R.id.tvContactName);
        btnAddActivity = view.findViewById(R.id.btnAddActivity);


        imvDismiss.setOnClickListener(listener);
        btnAddActivity.setOnClickListener(listener);
    }

    private void bindData(){
        // When no contact matches, the name view keeps the text it already had, which can be an
        // earlier call's name because the views are reused across starts.
        Contact contact = DBUtils.getContactByPhoneNumber(incomingNumber);

        tvIncomingNumber.setText(Utils.getBlankIfStringNullOrEmpty(incomingNumber));

        if (contact != null){
            // The 1 in %1s is a minimum width, not an argument index, so the placeholders take
            // first and then last name: "Ann" and "Lee" give "Ann Lee", and a null part prints as
            // "null".
            tvContactName.setText(String.format("%1s %1s", contact.getFName(), contact.getLName()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatyView != null) {
            windowManager.removeView(floatyView);
            floatyView = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Calling onDestroy directly removes the overlay without stopping the service; returning
        // true marks the touch as consumed.
        view.performClick();
        Log.v(TAG, "onTouch...");
        onDestroy();
        return true;
    }
}
