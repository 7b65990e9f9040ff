/*
 * Handles a photo game whose moves are integer action codes. makeMove counts the move through the
 * base class, then sends click, continue, retry and share codes to their handlers and logs any
 * other code. Only the share action changes state, and that flag alone decides the score. Every
 * handler here returns null, so moves produce no change event.
 */
package com.telvero.museloopgeneric.core.logic;

import android.util.Log;

import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.models.games.FacesGame;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.Store;

public class FacesLogic extends GameLogic {
    
    private static final String TAG = "FacesLogic";

    public static final int ACTION_CLICK            = 1;
    public static final int ACTION_CONTINUE         = 2;
    public static final int ACTION_RETRY            = 3;
    public static final int ACTION_SHARE            = 4;

    private boolean     mShared = false;
    private FacesGame mGame;

    public FacesLogic(FacesGame game) {
        super(game);

        mGame = game;
    }

    @Override
    public Store.StoreChangeEvent createGame(Game game, Object params, GameLogicCallback cb) {
        return null;
    }

    @Override
    public Store.StoreChangeEvent makeMove(Object params, GameLogicCallback cb) {
        super.makeMove(params, cb);
        // params must be an Integer. The move is already counted before the code is checked, so
        // invalid codes still add to the move count.
        int action = (int) params;
        Store.StoreChangeEvent ret = null;
        
        switch (action) {
            case ACTION_CLICK:
                ret = handleCameraClickAction();
                break;

            case ACTION_CONTINUE:
                ret = handleContinueClickAction();
                break;

            case ACTION_RETRY:
                ret = handleRetryClickAction();
                break;

            case ACTION_SHARE:
                ret = handleShareClickAction();
                break;
            default:
                Log.e(TAG, "received invalid action : " + action);
                break;
        }

        return ret;
    }

    @Override
    public Store.StoreChangeEvent customMove(int action, Object moveData) {
        return null;
    }

    private Store.StoreChangeEvent handleShareClickAction() {
        mShared = true;

        return null;
    }

    private Store.StoreChangeEvent handleRetryClickAction() {

        return null;
    }

    private Store.StoreChangeEvent handleContinueClickAction() {

        return null;
    }

    private Store.StoreChangeEvent handleCameraClickAction() {

        return null;
    }

    @Override
    public GameScore getScore() {
        // Overrides the base score, so neither the move count nor past tries is used: sharing
        // gives a fixed step score of 140, otherwise calculate gets all zeros.
        GameScore score = new GameScore(mGame);

        if (mShared) {
            score.setStepScore(140);
        } else {
            score.calculate(0, 0, 0, 0);
        }

        return score;
    }
}
