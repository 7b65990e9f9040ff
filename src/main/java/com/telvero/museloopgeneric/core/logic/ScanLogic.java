/*
 * Game logic for a scan game in which the first move ends the game: makeMove passes the data to
 * the base class and always returns ScanGameEnded, while setup and custom moves produce no event.
 */
package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.models.games.ScanGame;
import com.telvero.museloopgeneric.stores.Store;

/**
 * Class to handle the business logic of a scan game.
 */
public class ScanLogic extends GameLogic {

	private ScanGame mGame;


	public ScanLogic(ScanGame game) {
		super(game);
		mGame = game;
	}

	@Override
	public Store.StoreChangeEvent createGame(Game game, Object data, GameLogicCallback callback) {
		// no stuff to do;
		return null;
	}

	@Override
	public Store.StoreChangeEvent makeMove(Object data, GameLogicCallback callback ) {
		super.makeMove(data, callback);

		// always end the game
		return new ScanGameEnded();
	}

	@Override
	public GameScore getScore() {
		GameScore score = new GameScore(mGame);
        // The score is computed from four zeros, so it does not depend on how the scan went.
        score.calculate(0, 0, 0, 0);
		return score;
	}

	@Override
	public Store.StoreChangeEvent customMove(int moveType, Object data) {
		return null;
	}


	public static class ScanGameEnded implements Store.StoreChangeEvent {
	}


}
