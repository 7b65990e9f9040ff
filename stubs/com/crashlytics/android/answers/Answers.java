// Stand-in for the Answers kit of Fabric, which no registry serves: logs custom events to logcat.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    // The kit Fabric was set up with, or null before that.
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "event " + event);
    }
}
