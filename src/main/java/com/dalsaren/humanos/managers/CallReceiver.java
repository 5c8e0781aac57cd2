/*
 * Reacts to call events raised by the PhoneStateReceiver base class by relaunching CallerService
 * with the caller's number and the call's start time. An incoming call that ends, an outgoing call
 * that ends and a missed call each trigger the relaunch; the end time is never passed on.
 */
package com.dalsaren.humanos.managers;

import android.content.Context;
import android.content.Intent;

import com.dalsaren.humanos.services.CallerService;
import com.dalsaren.humanos.services.PhoneStateReceiver;

import java.util.Date;

public class CallReceiver extends PhoneStateReceiver {

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
        super.onIncomingCallStarted(ctx, number, start);
    }

    /**
     * This empty override does not call super, so whatever the base class does when an outgoing
     * call starts is skipped.
     */
    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        // The service is launched before super runs, so the base class's handling comes after the
        // relaunch.
        startCallerActivity(ctx, number, start);
        super.onIncomingCallEnded(ctx, number, start, end);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        startCallerActivity(ctx, number, start);
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        startCallerActivity(ctx, number, start);
        super.onMissedCall(ctx, number, start);
    }

    // Restarts the caller service with the number and start time of the call
    private void startCallerActivity(Context ctx, String number, Date start) {
        Intent intent = new Intent(ctx, CallerService.class);
        intent.putExtra("EXTRA_INCOMING_NUMBER", number);
        intent.putExtra("EXTRA_INCOMING_DATE", start);
        // Stopping first tears down any running instance, so the start that follows creates a
        // fresh service rather than only delivering the new intent.
        ctx.stopService(intent);
        ctx.startService(intent);
    }
}
