package com.telvero.museloopgeneric.core;

/*
 * Defines global constants
 */
public class Constants {


    // Keys for intent extras
    public static final String EXTRA_GAME_ID = "game_id";
    /**
     * Keys shared by the sender and receiver of an intent; changing one breaks existing lookups.
     */
    public static final String EXTRA_GALLERY_ID = "gallery_id";
    public static final String EXTRA_STATION_ID = "station_id";
    public static final String EXTRA_PATH_ID = "path_id";


}
