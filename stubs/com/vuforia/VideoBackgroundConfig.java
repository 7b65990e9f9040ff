// Stand-in for the Vuforia AR SDK's video background settings, which no registry serves. The
// stand-in camera faces back, so its image is not mirrored.
package com.vuforia;

public class VideoBackgroundConfig {
    public int getReflection() {
        // Always OFF; Vuforia returns the configured mode.
        return VIDEO_BACKGROUND_REFLECTION.VIDEO_BACKGROUND_REFLECTION_OFF;
    }
}
