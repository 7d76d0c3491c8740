package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for Play services' location result (see {@link LocationServices}): the locations of one update. */
public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
