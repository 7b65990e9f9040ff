/*
 * Keeps one GameLogic per game type and drives it from bus actions. CREATE_LOGIC takes the logic
 * from the Game, files it under the game's type and starts it with this store as callback.
 * GAME_MOVE and GAME_CUSTOM_MOVE look the logic up by the same type, so creation must come first.
 * Any non-null event a logic call returns is emitted, while score and move counts are read back
 * synchronously.
 */
package com.telvero.museloopgeneric.stores;

import com.telvero.museloopgeneric.actions.TelveroAction;
import com.telvero.museloopgeneric.actions.TelveroActionParamId;
import com.telvero.museloopgeneric.actions.TelveroActionType;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.core.logic.GameLogicCallback;
import com.telvero.museloopgeneric.models.games.Game;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class GameLogicStore extends Store implements GameLogicCallback {

    private static GameLogicStore sInstance;

    /**
     * Keyed by Game.getType(), so two games of one type share a slot and the later CREATE_LOGIC
     * replaces the earlier logic.
     */
    private Map<String, GameLogic> mLogicMap;

    private GameLogicStore() {
        mLogicMap = new HashMap<>();
    }

    /**
     * Lazily builds the single instance; synchronized so concurrent first calls cannot create two.
     */
    public static synchronized GameLogicStore get() {
        if (null == sInstance) {
            sInstance = new GameLogicStore();
        }

        return sInstance;
    }

    @Override
    public StoreChangeEvent changeEvent() {
        return null;
    }

    @Override
    public StoreChangeEvent errorEvent() {
        return null;
    }

    @Override
    public StoreChangeEvent progressEvent(int progress) {
        return null;
    }

    @Subscribe
    @Override
    public void onAction(TelveroAction action) {
        StoreChangeEvent event = null;

        switch (action.getType()){
            case TelveroActionType.GAME_MOVE:
                Game game = (Game) action.getData().get(TelveroActionParamId.GAME_OBJECT);
                Object move = action.getData().get(TelveroActionParamId.PARAM);
                GameLogic logic = mLogicMap.get(game.getType());
                // The second argument is passed as null; the returned event, if any, is emitted
                // after the switch.
                event = logic.makeMove(move, null);
                break;
            case TelveroActionType.CREATE_LOGIC:
                Game newGame = (Game) action.getData().get(TelveroActionParamId.GAME_OBJECT);
                Object param = action.getData().get(TelveroActionParamId.PARAM);
                GameLogic newGameLogic = newGame.getLogic();
                mLogicMap.put(newGame.getType(), newGameLogic);
                event = newGameLogic.createGame(newGame, param, this);
                break;
            case TelveroActionType.GAME_CUSTOM_MOVE: {
                Game customMoveGame = (Game) action.getData().get(TelveroActionParamId.GAME_OBJECT);
                // The custom move type arrives boxed in the action map and is unboxed to int by
                // this cast.
                int customMoveType = (int) action.getData().get(TelveroActionParamId.GAME_CUSTOM_MOVE_TYPE);
                Object object = action.getData().get(TelveroActionParamId.PARAM);
                GameLogic customLogic = mLogicMap.get(customMoveGame.getType());
                event = customLogic.customMove(customMoveType, object);
            }
            break;
        }

        if (null != event) {
            dispatcher.emitChange(event);
        }
    }

    @Override
    public void dispatch(StoreChangeEvent event) {
        // Called by the GameLogic that was given this store as callback; it forwards the event
        // with post rather than emitChange.
        dispatcher.post(event);
    }

    public GameScore getScore(Game game) {
        GameLogic gameLogic = mLogicMap.get(game.getType());

        return gameLogic.getScore();
    }

    public int getMoves(Game game) {
        GameLogic logic = mLogicMap.get(game.getType());
        // Throws IllegalArgumentException when no CREATE_LOGIC has registered a logic for this
        // game's type.
        if (null == logic) {
            throw new IllegalArgumentException();
        }

        return logic.getMoves();
    }
}
