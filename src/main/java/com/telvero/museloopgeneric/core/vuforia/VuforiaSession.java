package com.telvero.museloopgeneric.core.vuforia;

import com.vuforia.CameraDevice;
import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;

/**
 * One AR session: the tracker runs on a data set while the camera is on, and the GL surface's
 * size gives the viewport ImageTargetRenderer draws into.
 */
public class VuforiaSession {
    private DataSet mDataSet;
    private int[] mViewport;

    /**
     * Loads the data set XML, starts tracking it and starts the camera. False when it cannot load.
     */
    public boolean startAR(String dataSetXml) {
        mDataSet = new DataSet();
        if (!mDataSet.load(dataSetXml)) {
            return false;
        }
        ObjectTracker.getInstance().activateDataSet(mDataSet);
        ObjectTracker.getInstance().start();
        return CameraDevice.getInstance().start();
    }

    public void pauseAR() {
        CameraDevice.getInstance().stop();
    }

    public void resumeAR() {
        CameraDevice.getInstance().start();
    }

    /**
     * Stops in the reverse order of startAR: camera, then tracker, then the data set.
     */
    public void stopAR() {
        CameraDevice.getInstance().stop();
        ObjectTracker.getInstance().stop();
        ObjectTracker.getInstance().deactivateDataSet(mDataSet);
    }

    /**
     * A new surface has no size until onSurfaceChanged.
     */
    public void onSurfaceCreated() {
        mViewport = null;
    }

    /**
     * The viewport covers the whole surface from its origin: x 0, y 0, width, height.
     */
    public void onSurfaceChanged(int width, int height) {
        mViewport = new int[]{0, 0, width, height};
    }

    /**
     * Null before the first onSurfaceChanged.
     */
    public int[] getViewport() {
        return mViewport;
    }
}
