/*
 * Reads build-flavor settings, the museum location and museum id, from raw resources. For flavors
 * whose name contains "platform" or "integration", both methods return null without reading
 * resources.
 */
package com.telvero.museloopgeneric.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.telvero.museloopgeneric.BuildConfig;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.LatLng;

public class FlavorUtil {
    private static final String TAG = FlavorUtil.class
            .getSimpleName();

    /**
     * Obtain location from resources. Location might not be found for the build types
     * platform and integration. Will return null if no location has been specified
     *
     * @param context the current context
     * @return LatLng element for location of museum
     */
    public static LatLng getLocation(Context context) {
        if (BuildConfig.FLAVOR.contains("platform") || BuildConfig.FLAVOR.contains("integration")) {
            return null;
        } else {
            // One TypedValue is reused, and each getValue call overwrites it, so latitude must be
            // read out before the longitude lookup.
            TypedValue typedValue = new TypedValue();

            double latitude;
            double longitude;

            try {
                context.getResources().getValue(R.raw.location_latitude, typedValue, true);
                // getFloat reads the value as a float, so coordinates carry only float precision
                // even though they are stored as doubles.
                latitude = typedValue.getFloat();
                context.getResources().getValue(R.raw.location_longitude, typedValue, true);
                longitude = typedValue.getFloat();
            } catch (Throwable e) {
                Logger.logException(TAG, "exception received when getting location", e);
                return null;
            }

            return new LatLng(latitude, longitude);
        }
    }

    /**
     * Returns null for the excluded flavors or on any lookup failure. If the resource has no
     * string value, toString throws, and the catch turns that into null.
     */
    public static String getMuseumId(@NonNull Context context){
        if (BuildConfig.FLAVOR.contains("platform") || BuildConfig.FLAVOR.contains("integration")) {
            return null;
        } else {
            TypedValue typedValue = new TypedValue();

            String museumId = null;

            try {
                context.getResources().getValue(R.raw.museum_id, typedValue, true);
                museumId = typedValue.string.toString();
            } catch (Throwable e) {
                Logger.logException(TAG, "exception received when fetching museum id", e);
            }

            return museumId;
        }
    }
}
