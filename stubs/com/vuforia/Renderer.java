// Stand-in for the Vuforia AR SDK's renderer, which no registry serves. Each frame's state holds
// the targets the tracker sees while the camera runs; there is no camera image to draw.
package com.vuforia;

import java.util.ArrayList;

public class Renderer {
    private static final Renderer sInstance = new Renderer();
    private final VideoBackgroundConfig mConfig = new VideoBackgroundConfig();

    public static Renderer getInstance() {
        return sInstance;
    }

    public State begin() {
        return new State(CameraDevice.getInstance().isStarted()
                ? new ArrayList<>(ObjectTracker.getInstance().trackedTargets())
                : new ArrayList<Trackable>());
    }

    /**
     * Draws nothing; Vuforia draws the camera image here.
     */
    public void drawVideoBackground() {
    }

    public void end() {
    }

    public VideoBackgroundConfig getVideoBackgroundConfig() {
        return mConfig;
    }
}
