package com.dalsaren.humanos.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;

/**
 * Turns phone-state broadcasts into call start, end and missed events for subclasses to override.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * These fields are static because the system creates a new receiver for each broadcast. Call
     * state must survive between them.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    public PhoneStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String phoneNumber = null;
            String stateStr = null;
            int callState = 0;

            // Outgoing-call broadcasts only record the number for later state events.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            }
            else{
                stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

                // An unrecognised state leaves callState at 0, which equals CALL_STATE_IDLE.
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                }

                // Broadcasts without a usable number, including the literal string "null", reach
                // onCallStateChanged only after a call's number is known (an outgoing call, or a
                // ringing one with its number); a ringing one without a number never does.
                if ((phoneNumber != null && !phoneNumber.isEmpty() && !phoneNumber.equals("null"))
                        || (callState != TelephonyManager.CALL_STATE_RINGING && savedNumber != null)){
                    onCallStateChanged(context, callState, phoneNumber);
                    Log.d("TEST :", "NUMBER =>" + phoneNumber);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing action or missing extras, is printed and the
            // broadcast is dropped.
            e.printStackTrace();
        }
    }

    //Derived classes should override these to respond to specific events of interest
    protected void onIncomingCallStarted(Context ctx, String number, Date start){}
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){}
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){}
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){}
    protected void onMissedCall(Context ctx, String number, Date start){}

    //Deals with the events of the telephony state change
    public void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts of the same state are ignored. RINGING then IDLE is a missed call.
        // RINGING, OFFHOOK, IDLE is an ended incoming call. IDLE, OFFHOOK, IDLE is an ended
        // outgoing call.
        if(lastState == state){
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if(lastState == TelephonyManager.CALL_STATE_RINGING){
                    //Ring but no pickup-  a miss
                    onMissedCall(context, savedNumber, callStartTime);
                }
                else if(isIncoming){
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                else{
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                savedNumber = null;
                break;
        }
        lastState = state;
    }
}
