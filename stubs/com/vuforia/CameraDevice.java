// Stand-in for the camera of the Vuforia AR SDK, which no registry serves. There is no camera
// image here: a started camera counts as seeing the targets of the active data set.
package com.vuforia;

public class CameraDevice {
    private static final CameraDevice sInstance = new CameraDevice();
    private volatile boolean mStarted;

    public static CameraDevice getInstance() {
        return sInstance;
    }

    public boolean start() {
        mStarted = true;
        return true;
    }

    public void stop() {
        mStarted = false;
    }

    boolean isStarted() {
        return mStarted;
    }
}
