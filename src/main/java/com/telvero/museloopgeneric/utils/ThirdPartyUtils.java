/*
 * Keeps one process-wide download manager and starts the Fabric (Answers and Crashlytics),
 * Facebook and App42 SDKs, each on the application context. Callers fetch the shared manager with
 * getDownloadManager and drop it with releaseDownloadManager; each init method is called on its
 * own.
 */
package com.telvero.museloopgeneric.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.shephertz.app42.paas.sdk.android.App42API;
import com.thin.downloadmanager.ThinDownloadManager;

import io.fabric.sdk.android.Fabric;

public class ThirdPartyUtils {
    private static final String TAG = ThirdPartyUtils.class.getSimpleName();
    private static ThinDownloadManager sDownloadManager;

    /**
     * Builds the manager on the first call and returns that same instance on every later call
     * until it is released.
     */
    public static ThinDownloadManager getDownloadManager(){
        if(sDownloadManager == null){
            sDownloadManager = new ThinDownloadManager();
        }

        return sDownloadManager;
    }

    /**
     * Expects a manager to be held; afterwards the field is null, so the next getDownloadManager
     * builds a new one.
     */
    public static void releaseDownloadManager(){
        sDownloadManager.release();
        sDownloadManager = null;
    }

    public static void initFabric(Context context){
        // Once Fabric is running, repeat calls do nothing.
        if (!Fabric.isInitialized()) {
            Answers answers = new Answers();
            Crashlytics crashlyticsKit = new Crashlytics();
            Fabric fabric = new Fabric.Builder(context.getApplicationContext())
                    .kits(answers, crashlyticsKit)
                    .debuggable(true)// Enables Crashlytics debugger
                    .build();
            Fabric.with(fabric);
        }
    }

    public static void initFacebook(Context context){
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(context.getApplicationContext());
            // The tracker is set only on the first initialization, together with the SDK.
            FacebookUtil.setTracker();
        }
    }

    public static void initApp42(Context context){
        App42API.initialize(context.getApplicationContext(),
                "YOUR_APP42_API_KEY",
                "YOUR_APP42_SECRET_KEY");
    }
}
