/*
 * Startup screen that picks which museum content to load and then moves on to the next screen.
 * Each resume either fetches the one museum set for the build flavor, or asks for a location and,
 * when the LocationStore event arrives, fetches museums near that point or an unfiltered list. A
 * single museum is stored with Museum.set and its database load is started; after 500 ms the
 * screen opens MainActivity or SignInActivity, depending on whether Firebase has a signed-in user.
 * A museum list prefetches its background images and after 500 ms opens the museum selection
 * screen, while any failure or unsuccessful response shows the reload button.
 */
package com.telvero.museloopgeneric.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.museloopgeneric.BuildConfig;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.firebase.FirebaseStateListener;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.network.TelveroAPI;
import com.telvero.museloopgeneric.stores.LocationStore;
import com.telvero.museloopgeneric.utils.FlavorUtil;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.views.TelveroButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the Retrofit callback for every museum-list request, whether it came from
 * a location or from the reload button.
 */
public class SplashActivity extends TelveroBaseActivity implements Callback<List<Museum>> {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request code for the location permission dialog, matched again in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION = 0;
    /**
     * Assigned in initDependencies, then added to and removed from the dispatcher in register and
     * unregister.
     */
    private LocationStore locationStore;
    /**
     * One listener for the process: it outlives the splash, since users sign in on later screens.
     */
    private static FirebaseStateListener sAuthStateListener;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.reload_button)
    TelveroButton mReloadButton;

    /**
     * Holds the list from the last successful list response so the delayed runnable can hand it to
     * MuseumSelectActivity.
     */
    ArrayList<Museum> mFetchedMuseums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started before the layout is inflated.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);
        Picasso.with(this).setLoggingEnabled(true);
    }

    @Override
    protected void register() {
        super.register();
        // The location store is registered with the dispatcher alongside the base registrations,
        // and unregister removes it in the same way.
        dispatcher.register(locationStore);
    }

    @Override
    protected void unregister() {
        super.unregister();
        dispatcher.unregister(locationStore);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so coming back to the splash starts the load again; a
        // non-empty flavor museum id skips location entirely.
        String museumID = FlavorUtil.getMuseumId(this);
        if (museumID != null && !museumID.isEmpty()) {
            loadMuseum(museumID);
        } else {
            getLocation();
        }
    }

    /**
     * museumID is final so the anonymous callback can include it in the failure log.
     */
    private void loadMuseum(@NonNull final String museumID) {
        TelveroAPI.get().fetchMuseum(museumID, new Callback<Museum>() {
            @Override
            public void onResponse(Call<Museum> call, Response<Museum> response) {
                // An unsuccessful HTTP response is shown as a failure, with the reload button.
                if (response.isSuccessful()) {
                    Museum museum = response.body();
                    Museum.set(museum);
                    // The database load uses the id of the returned museum, not the requested id.
                    actionsCreator.loadDatabase(museum.getID());
                    // Navigation waits 500 ms on mHandler after the museum is stored and its
                    // database load is requested.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chooseNextActivity();
                        }
                    }, 500);
                } else {
                    errorMode();
                }
            }

            @Override
            public void onFailure(Call<Museum> call, Throwable t) {
                Logger.logException(TAG, "failure loading museum " + museumID, t);
                errorMode();
            }
        });
    }

    /**
     * A signed-in Firebase user goes to MainActivity, anyone else to SignInActivity; finish keeps
     * the splash off the back stack.
     */
    private void chooseNextActivity() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Intent intent;
        if (user != null) {
            intent = MainActivity.getIntent(SplashActivity.this, false);
        } else {
            intent = SignInActivity.getIntent(this);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void setupLayout() {
        // Binds the progress bar, the reload button and the reload click handler; those fields
        // stay null until this runs.
        ButterKnife.bind(this);
    }

    @Subscribe
    public void onLocationReceived(LocationStore.LocationReceivedEvent changeEvent) {
        LatLng latLng = locationStore.getLocation();
        Logger.log(TAG, "location hint received " + (latLng != null ? latLng.toString() : "null"));

        // Without a location the unfiltered list is fetched; both requests report to this
        // activity's onResponse and onFailure.
        if (latLng != null) {
            TelveroAPI.get().fetchMuseums(latLng, this);
        } else {
            TelveroAPI.get().fetchMuseums(this);
        }
    }

    @Override
    protected void initDependencies(Bundle savedInstanceState) {
        super.initDependencies(savedInstanceState);
        locationStore = LocationStore.get();
        // The static field makes only the first splash instance in the process attach the auth
        // listener, so recreating the activity adds no duplicates.
        if (sAuthStateListener == null) {
            sAuthStateListener = new FirebaseStateListener();
            FirebaseAuth.getInstance().addAuthStateListener(sAuthStateListener);
        }
    }

    /**
     * The location is not returned here; it arrives later as a LocationReceivedEvent handled by
     * onLocationReceived.
     */
    private void getLocation() {
        Logger.log(TAG, "requesting location");
        // Both conditions test the fixed build flavor, so the permission branch is never taken and
        // location is always requested straight away.
        if (BuildConfig.FLAVOR.contains("platform") || BuildConfig.FLAVOR.contains("integration")) {
            // Runtime permission checks apply only from Android M; older versions grant
            // permissions at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Fine and coarse location must both be granted; if either is missing, both are
                // requested together under LOCATION_PERMISSION.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    actionsCreator.getLocation(this);
                } else {
                    Logger.log(TAG, "requesting permissions for location");
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
                }
            } else {
                actionsCreator.getLocation(this);
            }
        } else {
            actionsCreator.getLocation(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant, getLocation runs again and now passes the check; on a denial the flow goes
        // on without a location, so the unfiltered list still loads.
        if (requestCode == LOCATION_PERMISSION) {
            if (checkPermissionResults(grantResults)) {
                getLocation();
            } else {
                onLocationReceived(null);
            }
        }
    }

    /**
     * True only when there is at least one result and each one is PERMISSION_GRANTED: {GRANTED,
     * DENIED} gives false, and an empty array also counts as denied.
     */
    public boolean checkPermissionResults(int[] grantResults) {
        boolean permissionGranted;
        if (grantResults.length == 0) {
            permissionGranted = false;
        } else {
            permissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) permissionGranted = false;
            }

            Logger.log(TAG, "permissions results = " + permissionGranted);
        }

        return permissionGranted;
    }

    /**
     * Retry loads the flavor's museum again where there is one, otherwise the unfiltered list.
     */
    @OnClick(R.id.reload_button)
    public void onReload(View v) {
        // Swaps the reload button back to the spinner until the next response arrives.
        mReloadButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        String museumID = FlavorUtil.getMuseumId(this);
        if (museumID != null && !museumID.isEmpty()) {
            loadMuseum(museumID);
        } else {
            // A list retry skips the location step and fetches the unfiltered list.
            TelveroAPI.get().fetchMuseums(this);
        }
    }

    /**
     * Reached on both network failures and unsuccessful responses; shows the localized error text
     * and swaps the spinner for the reload button.
     */
    private void errorMode() {
        Toast.makeText(this, mLanguageStore.getString(R.string.museum_activity_error_text), Toast.LENGTH_LONG).show();
        mProgressBar.setVisibility(View.GONE);
        mReloadButton.setVisibility(View.VISIBLE);
    }

    private void gotoMuseumSelectActivity() {
        // The selection screen gets the fetched list, and finish removes the splash from the back
        // stack.
        Intent intent = MuseumSelectActivity.createIntent(this, mFetchedMuseums);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResponse(Call<List<Museum>> call, Response<List<Museum>> response) {
        if (response.isSuccessful()) {
            // Copies the body into the ArrayList type that MuseumSelectActivity.createIntent
            // takes.
            ArrayList<Museum> fetchedMuseums = new ArrayList<>(response.body());

            for (Museum fetchedMuseum : fetchedMuseums) {
                // fetch() downloads each background image into Picasso's cache without a target
                // view.
                Picasso.with(this).load(fetchedMuseum.getBackgroundImage()).fetch();
            }

            mFetchedMuseums = fetchedMuseums;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMuseumSelectActivity();
                }
            }, 500);
        } else {
            // As with a single museum, an unsuccessful response is shown as a failure.
            errorMode();
        }
    }

    @Override
    public void onFailure(Call<List<Museum>> call, Throwable t) {
        // The exception is logged before the error UI is shown.
        Logger.logException(TAG, "failure loading museums", t);
        errorMode();
    }
}
