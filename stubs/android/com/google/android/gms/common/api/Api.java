/*
 * Stand-in for Google Play services' Api: names an API added to a GoogleApiClient (here only
 * LocationServices.API). It carries no options.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
