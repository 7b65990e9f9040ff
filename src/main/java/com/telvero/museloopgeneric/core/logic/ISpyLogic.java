/*
 * Plays an I-spy game. After the base class counts each move, the chosen layer number is passed to
 * an ISpyLogicInternal sized by the game's count, and the state it reports is returned. Game
 * creation and custom moves produce no event.
 */
package com.telvero.museloopgeneric.core.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.models.games.ISpyGame;
import com.telvero.museloopgeneric.stores.Store;

public class ISpyLogic extends GameLogic  {

    private static final String TAG = ISpyLogic.class.getSimpleName();

    public static final int GAME_CUSTOM_SKIP = 1;

    private       int              mFailedTries;
    private       int              mCurrentRound;
    private final ISpyLogicInternal mLogic;
    // game data:
    private ISpyGame mGame;

    public ISpyLogic(@NonNull ISpyGame game) {
        super(game);

        mGame = game;
        mLogic = new ISpyLogicInternal(mGame.getCount());
    }

    /**
     * Event shape for this game; a fresh instance reports no end, no hint and a scale of 1.0 until
     * its fields are set.
     */
    public static class ISpyData implements Store.StoreChangeEvent {
        public boolean gameEnded = false;
        public boolean stageEnded = false;
        public boolean hint = false;
        public int     hintLayer;
        public float   scale = 1.0f;
        public int     round;
    }

    @Override
    public Store.StoreChangeEvent createGame
            (@NonNull Game game, @Nullable Object params, @Nullable GameLogicCallback cb) {
        return null;
    }

    @Override
    public Store.StoreChangeEvent makeMove(Object params, GameLogicCallback cb) {
        super.makeMove(params, cb);

        // params must be an Integer; null or another type throws on the cast.
        int layer = (int) params;
        mLogic.move(layer);
        return mLogic.getState();
    }

    @Override
    public Store.StoreChangeEvent customMove(int action, Object moveData) {
        return null;
    }
}
