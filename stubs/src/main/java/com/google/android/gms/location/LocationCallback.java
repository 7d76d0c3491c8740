package com.google.android.gms.location;

/** Stand-in for Play services' location callback (see {@link LocationServices}): gets each location update. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
