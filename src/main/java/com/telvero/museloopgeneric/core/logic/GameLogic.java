package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.Store;
import com.telvero.museloopgeneric.user.UserStateManager;

/**
 * Providing necessary functionality for handling a set of moves and calculating
 * the result for any particular game.
 * <p/>
 * <p>The play process is divided into two phases:
 * <pre><ol>
 *     <li>Creating the game: Here the fields/table/ui is created.
 *     <li>Making moves: Here the player taps a field
 * </ol></pre><p>
 * <p/>
 * Depending on the type of game, each move results in some game-specific action.
 * <p/>
 * <p>To accomplish this, Games have:
 * <pre><ul>
 *     <li>Step count
 *     <li>Calculated score
 * </ul></pre>
 */
public abstract class GameLogic {

    /**
     * Subclasses keep their own typed game reference next to this one.
     */
    Game mGame;
    int    mMoves = 0;

    public GameLogic(Game game) {
        mGame = game;
        mMoves = 0;
    }

    /**
     * Subclasses call this first, so every move counts, wrong ones too.
     */
    public Store.StoreChangeEvent makeMove(Object params, GameLogicCallback cb) {
        ++mMoves;
        return null;
    }

    public abstract Store.StoreChangeEvent createGame(Game game, Object params, GameLogicCallback cb);

    public abstract Store.StoreChangeEvent customMove(int action, Object moveData);

    /**
     * Calculate the games score.
     *
     * @return Correctly calculated score.
     */
    public GameScore getScore() {
        // Adds 1 so the current attempt is included. With 2 earlier tries, 3 is passed.
        long currentTries = UserStateManager.get().scoreManager.tries(mGame.getID());
        GameScore score = new GameScore(mGame);
        score.calculate(mMoves, mGame.getMinSteps(), mGame.getStepsFoul(), (int)currentTries + 1);

        return score;
    }

    public int getMoves() {
        return mMoves;
    }
}
