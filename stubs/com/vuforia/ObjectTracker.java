// Stand-in for the Vuforia AR SDK's image tracker, which no registry serves: tracks the targets of
// its active data set while it runs.
package com.vuforia;

import java.util.Collections;
import java.util.List;

public class ObjectTracker {
    private static final ObjectTracker sInstance = new ObjectTracker();
    private volatile DataSet mActive;
    private volatile boolean mStarted;

    public static ObjectTracker getInstance() {
        return sInstance;
    }

    public boolean activateDataSet(DataSet dataSet) {
        mActive = dataSet;
        return true;
    }

    public boolean deactivateDataSet(DataSet dataSet) {
        if (mActive != dataSet) {
            return false;
        }
        mActive = null;
        return true;
    }

    public boolean start() {
        mStarted = true;
        return true;
    }

    public void stop() {
        mStarted = false;
    }

    List<Trackable> trackedTargets() {
        DataSet active = mActive;
        return mStarted && active != null ? active.mTrackables : Collections.<Trackable>emptyList();
    }
}
