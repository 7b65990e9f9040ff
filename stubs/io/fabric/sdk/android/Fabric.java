// Stand-in for Fabric, the kit loader of Crashlytics and Answers, which no registry serves: keeps the
// kits of the first Fabric set up in this process and logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric sInstance;
    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    // Later calls keep the first Fabric, as a second set-up is ignored.
    public static synchronized void with(Fabric fabric) {
        if (sInstance == null) {
            sInstance = fabric;
            for (Kit kit : fabric.mKits) {
                Log.i("Fabric", "kit " + kit.getClass().getSimpleName());
            }
        }
    }

    public static void with(Context context, Kit... kits) {
        with(new Builder(context).kits(kits).build());
    }

    /**
     * Gives null before set-up, where Fabric throws.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (sInstance != null) {
            for (Kit kit : sInstance.mKits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }

    public static class Builder {
        private Kit[] mKits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            mKits = kits;
            return this;
        }

        /**
         * Ignored here; Fabric turns on debug logging with it.
         */
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(mKits);
        }
    }
}
