/*
 * Plays a spot-the-difference game whose layers are numbered from 1 to the game's layer count.
 * Each makeMove counts the move through the base class, hands the chosen layer to a
 * DifferenceLogicInternal and returns the state that object reports, including hint data. Game
 * creation and custom moves produce no event.
 */
package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.models.games.DifferencesGame;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.Store;

public class DifferenceLogic extends GameLogic {

    private static final String TAG             = DifferenceLogic.class.getSimpleName();
    public static final  int GAME_CUSTOM_SKIP = 1;

    private DifferencesGame          mGame;
    private DifferenceLogicInternal  mLogic;


    public DifferenceLogic(DifferencesGame game) {
        super(game);

        mGame = game;
        mLogic = new DifferenceLogicInternal(mGame.getLayers().size());
    }

    public static class DifferenceData implements Store.StoreChangeEvent {

        public int     layer;
        public boolean stageEnd;
        public boolean gameEnd;
        public int     count;
        public boolean hint;
        public int     hintLayer;
        public float scale;
        public String popup;
    }

    @Override
    public Store.StoreChangeEvent createGame(Game game, Object params, GameLogicCallback cb) {
        return null;
    }

    @Override
    public Store.StoreChangeEvent makeMove(Object params, GameLogicCallback cb) {
        super.makeMove(params, cb);
        // params must be an Integer; any other object or null throws when cast and unboxed.
        int layer = (int)params;
        mLogic.move(layer);
        return mLogic.getState();
    }

    @Override
    public Store.StoreChangeEvent customMove(int action, Object moveData) {
        return null;
    }
}
