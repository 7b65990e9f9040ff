/*
 * Distance checks between LatLng points built on Location.distanceBetween, which writes the
 * distance in meters into the first slot of the result array.
 */
package com.telvero.museloopgeneric.utils;

import android.location.Location;
import android.support.annotation.NonNull;

import com.telvero.museloopgeneric.core.LatLng;

public class LocationUtils {

    /**
     * radius is in meters. The test is strict, so a point exactly radius meters away counts as
     * outside.
     */
    public static boolean isInsideCircle(LatLng center, int radius, LatLng latLng) {
        float[] result = new float[1];
        Location.distanceBetween(center.latitude, center.longitude, latLng.latitude, latLng.longitude, result);
        float distanceInMeters = result[0];

        return distanceInMeters < radius;
    }

    public static int getDistanceKm(@NonNull LatLng loc1, @NonNull LatLng loc2) {
        float[] result = new float[1];
        Location.distanceBetween(loc1.latitude, loc1.longitude, loc2.latitude, loc2.longitude, result);
        float distanceInMeters = result[0];

        // Truncates toward zero: 1999 m gives 1 and 999 m gives 0.
        return (int) (distanceInMeters / 1000);
    }
}
