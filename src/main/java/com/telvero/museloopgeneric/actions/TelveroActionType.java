/*
 * Names the actions the dispatcher receives as string constants, grouped by area: locale,
 * trackers, database start-up, games, museums and puzzle. Only the string value travels in a
 * dispatch, so two constants with equal values would be indistinguishable.
 */
package com.telvero.museloopgeneric.actions;

public class TelveroActionType {

    public static final String GET_LOCATION = "action-get-location";
    public static final String LOCALE_INIT = "action-locale-init";
    public static final String CHANGE_LOCALE_INDEX = "action-changel-locale-index";
    public static final String CHANGE_LOCALE = "action-change-locale";

    public static final String PUZZLE_POSITION_CHANGED = "action-puzzle-position-changed";
    public static final String DOWNLOAD_SCAN_TRACKER = "download-scan-trackers";

    // DataBase Init
    public static final String DB_LOAD = "action-db-init-phase-one";
    public static final String DB_INIT_PHASE_TWO = "action-db-init-phase-two";

    // Games
    public static final String CREATE_LOGIC = "action-choose-create-logic";
    public static final String DESTROY_LOGIC = "action-destory-logic";
    public static final String GAME_MOVE = "action-game-move";
    /**
     * ActionCreator.gameCustomMove sends this together with a GAME_OBJECT, a custom move type and
     * a param.
     */
    public static final String GAME_CUSTOM_MOVE = "game-custom-type";

    public static final String FETCH_MUSEUMS = "action-fetch-museums";
    public static final String GET_MUSEUM_BY_LOCATION = "action-get-museum-by-location";
    public static final String GET_MUSEUM = "action-get-museum";

    //Puzzle
    public static final String PUZZLE_CREATE_LOGIC = "action-puzzle-create-logic";
    public static final String PUZZLE_DESTROY = "puzzle-destroy";

}
