/*
 * Stand-in for Google Maps' MapsInitializer. The stand-in map needs no initialising; the context handed
 * in is kept for the other stand-ins (see StandInContext).
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.internal.StandInContext;

public final class MapsInitializer {

    private MapsInitializer() { }

    public static void initialize(Context context) {
        StandInContext.capture(context);
    }
}
