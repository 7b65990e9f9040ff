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

    public void activateDataSet(DataSet dataSet) {
        mActive = dataSet;
    }

    public void deactivateDataSet(DataSet dataSet) {
        if (mActive == dataSet) {
            mActive = null;
        }
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    List<Trackable> trackedTargets() {
        DataSet active = mActive;
        // Every target of the active data set counts as tracked, seen or not, unlike Vuforia.
        return mStarted && active != null ? active.mTrackables : Collections.<Trackable>emptyList();
    }
}
