// Stand-in for the Vuforia AR SDK's video background mirroring modes, which no registry serves.
package com.vuforia;

public final class VIDEO_BACKGROUND_REFLECTION {
    public static final int VIDEO_BACKGROUND_REFLECTION_ON = 1;
    public static final int VIDEO_BACKGROUND_REFLECTION_OFF = 2;
}
