/*
 * Defines the keys that pair with values in dispatcher actions; some are typed Object and some
 * String, but each holds a string literal.
 */
package com.telvero.museloopgeneric.actions;

public class TelveroActionParamId {
    // String
    public static final Object MUSEUM_ID = "museum-id";


    // Object
    public static final Object GAME_OBJECT = "game-object";
    public static final Object PARAM = "param";
    /**
     * MUSEUM_PARAM and MUSEUM hold the same value, "museum", so they act as one key.
     */
    public static final Object MUSEUM_PARAM = "museum";
    public static final Object LOCALE_INDEX = "locale-index";
    public static final Object HINT = "hint";
    public static final Object CONTEXT = "context";
    public static final String LOCALE = "locale";
    public static final String PATH = "path";


    // int constants
    public static final Object GAME_CUSTOM_MOVE_TYPE = "custom-move-type";

    //External Frameworks
    public static final String GOOGLE_API_CLIENT = "google-api-client";

    //Others
    public static final String LOCATION = "location-id";
    public static final String MUSEUM = "museum";
    public static final String MUSEUM_HINT = "museum-place";
}
