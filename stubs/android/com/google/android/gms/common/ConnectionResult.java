/*
 * Stand-in for Google Play services' ConnectionResult, the argument of
 * GoogleApiClient.OnConnectionFailedListener. The stand-in client always connects (it needs no
 * Google Play services app), so no ConnectionResult is ever made here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() { }
}
