/*
 * Forwards UI requests to one dispatcher as actions named by TelveroActionType strings, each
 * followed by alternating TelveroActionParamId keys and values. A lazily built singleton owns that
 * dispatcher, which it gets once from TelveroDispatcher.get with a new Otto Bus at construction.
 * Callers use get() and then one of the action methods; the class keeps no other state.
 */
package com.telvero.museloopgeneric.actions;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.models.games.Game;
import com.squareup.otto.Bus;

/**
 * Process-wide entry point that turns UI requests into dispatcher actions keyed by
 * TelveroActionType strings.
 */
public class ActionCreator {
    private static ActionCreator instance;
    final TelveroDispatcher dispatcher;

    private ActionCreator() {
        dispatcher = TelveroDispatcher.get(new Bus());
    }

    /**
     * Builds the instance on the first call and returns that same instance on every later call, so
     * the dispatcher is created once.
     */
    public static ActionCreator get() {
        if (instance == null) {
            instance = new ActionCreator();
        }

        return instance;
    }

    public void getLocation(Context context) {
        dispatcher.dispatch(TelveroActionType.GET_LOCATION, TelveroActionParamId.CONTEXT, context);
    }

    public void fetchMuseums(LatLng place) {
        dispatcher.dispatch(TelveroActionType.FETCH_MUSEUMS, TelveroActionParamId.HINT, place);
    }

    /**
     * Sends FETCH_MUSEUMS with no HINT parameter, unlike the overload that passes a LatLng.
     */
    public void fetchMuseums() {
        dispatcher.dispatch(TelveroActionType.FETCH_MUSEUMS);
    }

    /**
     * A null param is swapped for a fresh Object, so the PARAM slot never carries null for this
     * action or for GAME_MOVE.
     */
    public void gameCreateLogic(Game game, @Nullable Object param) {
        if (null == param) {
            param = new Object();
        }
        dispatcher.dispatch(TelveroActionType.CREATE_LOGIC, TelveroActionParamId.GAME_OBJECT, game, TelveroActionParamId.PARAM, param);
    }


    public void gameMakeMove(Game game, @Nullable Object param) {
        if (null == param) {
            param = new Object();
        }
        dispatcher.dispatch(TelveroActionType.GAME_MOVE, TelveroActionParamId.GAME_OBJECT, game, TelveroActionParamId.PARAM, param);
    }

    /**
     * An int index goes out as CHANGE_LOCALE_INDEX under LOCALE_INDEX, while the String overload
     * below sends CHANGE_LOCALE under LOCALE.
     */
    public void changeLocale(int index) {
        dispatcher.dispatch(TelveroActionType.CHANGE_LOCALE_INDEX, TelveroActionParamId.LOCALE_INDEX, index);
    }

    public void changeLocale(String locale) {
        dispatcher.dispatch(TelveroActionType.CHANGE_LOCALE, TelveroActionParamId.LOCALE, locale);
    }

    public void loadDatabase(String museumId) {
        dispatcher.dispatch(TelveroActionType.DB_LOAD, TelveroActionParamId.MUSEUM_ID, museumId);
    }

    /**
     * Unlike the other game methods, param is passed on exactly as given, including null, next to
     * the int move type.
     */
    public void gameCustomMove(Game game, int moveType, Object param) {
        dispatcher.dispatch(TelveroActionType.GAME_CUSTOM_MOVE, TelveroActionParamId.GAME_OBJECT, game,
                TelveroActionParamId.GAME_CUSTOM_MOVE_TYPE, moveType,
                TelveroActionParamId.PARAM, param);
    }

    public void downloadScanTrackerFiles(){
        dispatcher.dispatch(TelveroActionType.DOWNLOAD_SCAN_TRACKER);
    }
}
