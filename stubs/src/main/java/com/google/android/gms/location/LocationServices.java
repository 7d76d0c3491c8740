package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' location entry point (play-services-location is served, but its fused location needs
 * Google Play services on the device): the client answers from Android's own LocationManager, see
 * {@link FusedLocationProviderClient}.
 */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
