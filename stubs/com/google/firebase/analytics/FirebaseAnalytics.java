// Stand-in for Firebase Analytics, which no registry serves: logs each event and user id to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String SIGN_UP_METHOD = "sign_up_method";
    }

    public static class Event {
        public static final String SIGN_UP = "sign_up";
    }

    /**
     * Ignores context and builds a new object each call; the real SDK returns one instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public void setUserId(String id) {
        Log.i(TAG, "user id " + id);
    }
}
