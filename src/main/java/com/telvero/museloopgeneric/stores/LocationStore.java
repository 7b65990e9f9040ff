/*
 * Holds the device position as a LatLng and refreshes it when a GET_LOCATION action arrives. It
 * first asks FlavorUtil for a position and, only when that gives null, falls back to the last
 * known GPS and network fixes from LocationManager, keeping whichever isBetterLocation prefers.
 * After each request it emits a LocationReceivedEvent; when neither source yields a position the
 * previously stored value, possibly null, is kept.
 */
package com.telvero.museloopgeneric.stores;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.telvero.museloopgeneric.actions.TelveroAction;
import com.telvero.museloopgeneric.actions.TelveroActionParamId;
import com.telvero.museloopgeneric.actions.TelveroActionType;
import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.utils.FlavorUtil;
import com.squareup.otto.Subscribe;

public class LocationStore extends Store {

    /**
     * 120000 ms, compared against differences of Location.getTime() values, which are in
     * milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static LocationStore instance;
    private String TAG = LocationStore.class.getSimpleName();
    /**
     * Last resolved position; null until a GET_LOCATION action finds one.
     */
    private LatLng mLatLng;

    protected LocationStore() {
    }

    public static LocationStore get() {
        if (null == instance) {
            instance = new LocationStore();
        }

        return instance;
    }

    public LatLng getLocation() {
        return mLatLng;
    }

    @Subscribe
    @Override
    public void onAction(TelveroAction action) {
        switch (action.getType()) {
            case TelveroActionType.GET_LOCATION:
                Context context = (Context) action.getData().get(TelveroActionParamId.CONTEXT);
                LatLng latLng = FlavorUtil.getLocation(context);
                if (null != latLng) {
                    mLatLng = latLng;
                } else {
                    Location location = getBestLocation(context);
                    if (null != location) {
                        mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
                // Emitted whether or not a new position was found, so listeners should read
                // getLocation() and handle null.
                emitStoreChange();
                break;
        }
    }

    /**
     * Decides whether a location reading is better than the current best one.
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isBetter;
        if (null == currentBestLocation) {
            // A new location is always better than no location
            isBetter = true;
        } else if (null == location) {
            isBetter = false;
        } else {
            // Check whether the position update is newer or older
            final long timeDelta = location.getTime() - currentBestLocation.getTime();
            final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            final boolean isNewer = timeDelta > 0;

            //  If it's been more than two minutes since the current location, use the new location
            if (isSignificantlyNewer) {
                isBetter = true;
            } else if (isSignificantlyOlder) {
                isBetter = false;
            } else { // within two minutes of each other
                // Check whether the location fix is more or less accurate
                final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                final boolean isLessAccurate = accuracyDelta > 0;
                final boolean isMoreAccurate = accuracyDelta < 0;
                final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetter = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetter = true;
                } else {
                    // Example: a fix 30 s newer with accuracy 50 m against 20 m gives
                    // accuracyDelta 30, so it is less accurate but not by more than 200; it wins
                    // only if both fixes come from the same provider.
                    isBetter = isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
                }
            }
        }

        return isBetter;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same; a null against a non-null does not.
        if (null == provider1) {
            return null == provider2;
        }
        return provider1.equals(provider2);
    }

    private Location getBestLocation(Context context) {
        Location bestLocation = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context
            .LOCATION_SERVICE);

        // Both fine and coarse location permissions must be granted; otherwise no last-known fix
        // is read and null is returned.
        if (null != lm && ActivityCompat.checkSelfPermission(context, Manifest
            .permission.ACCESS_FINE_LOCATION) == PackageManager
            .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest
            .permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // The network fix is the candidate and GPS the incumbent: with no GPS fix the network
            // one is kept, even if null, and with no network fix isBetterLocation returns false so
            // GPS is used. Since the providers differ, a newer but less accurate network fix
            // within two minutes loses to GPS.
            bestLocation = networkLoc;
            if (!isBetterLocation(bestLocation, gpsLoc)) {
                bestLocation = gpsLoc;
            }
        }

        return bestLocation;
    }

    @Override
    public StoreChangeEvent changeEvent() {
        return new LocationReceivedEvent();
    }

    @Override
    public StoreChangeEvent errorEvent() {
        return new LocationErrorEvent();
    }

    @Override
    public StoreChangeEvent progressEvent(int progress) {
        return null;
    }

    public class LocationReceivedEvent implements StoreChangeEvent {

    }

    public class LocationErrorEvent implements StoreChangeEvent {

    }
}
