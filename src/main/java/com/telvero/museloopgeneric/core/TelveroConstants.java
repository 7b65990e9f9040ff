package com.telvero.museloopgeneric.core;

public class TelveroConstants {

    /*
     * Shared preferences
     */

    // For shared prefs that are common to all museums, such as onboarding/welcome screens data.
    public static final String COMMON_SHARED_PREFS = "CommonPreferences";
    /**
     * Keys within COMMON_SHARED_PREFS. Renaming one loses the value stored under the old name.
     */
    public static final String PREFS_KEY_ONBOARDING = "onboarding";
    public static final String PREFS_KEY_GIFT_ICON_TOOLTIP = "gift_icon_tooltip";

}
