/*
 * Holds app-wide settings: the backend base URL (which the telvero.base_url system property can
 * override), immersive full-screen UI flags, the leaderboard size and game point limits.
 */
package com.telvero.museloopgeneric.core;

import android.view.View;

public class TelveroConfig {

    public static final String BASE_URL = System.getProperty("telvero.base_url", "http://backend.example/");
    public static final int WINDOW_UI_SETTINGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * LEADERBOARD
     */
    public static final int LEADERBOARD_ENTRIES_NUM = 10;

    /* Game consts */
    public static final int GAME_MAX_POINTS = 100;
    public static final int MULTIPLE_TRIES_MINIMUM_POINTS = 70;

}
