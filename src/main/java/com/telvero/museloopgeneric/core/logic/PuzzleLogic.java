/*
 * Game logic for a puzzle whose move data is the piece adapter. After the base class handles the
 * move, the board counts as solved when every adapter position holds the piece whose correct index
 * equals that position, and only then is a success event returned.
 */
package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.core.adapters.PuzzlePieceAdapter;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.models.games.PuzzleGame;
import com.telvero.museloopgeneric.stores.Store;

/**
 * Class to manage the business logic for puzzle type activity.
 * 
 */
public class PuzzleLogic extends GameLogic {

	public class PuzzleSuccessEvent implements Store.StoreChangeEvent {
	}

	private PuzzleGame mGame;

	public PuzzleLogic(PuzzleGame game) {
		super(game);
		mGame = game;
	}

	@Override
	public Store.StoreChangeEvent createGame(Game game, Object data, GameLogicCallback callback) {
		return null;
	}

	@Override
	public Store.StoreChangeEvent makeMove(Object data, GameLogicCallback callback) {
		super.makeMove(data, callback);
		// Any other data type throws a ClassCastException here.
		PuzzlePieceAdapter adapter = (PuzzlePieceAdapter) data;
		if (isSuccess(adapter)) {
			return new PuzzleSuccessEvent();
		} else {
			return null;
		}
	}

	private boolean isSuccess(PuzzlePieceAdapter puzzlePieceAdapter) {
		// An empty adapter counts as solved.
		for (int i = 0; i < puzzlePieceAdapter.getCount(); i++) {
			Piece item = puzzlePieceAdapter.getItem(i);
			if (!item.isInPlace(i)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Store.StoreChangeEvent customMove(int moveType, Object data) {
		return null;
	}
}
