/*
 * Tracks a fixed number of rounds, each solved only by its own index: move counts correct and
 * wrong picks, and getState turns the counters into a snapshot with hints at exactly three and
 * five failures.
 */
package com.telvero.museloopgeneric.core.logic;

public class ISpyLogicInternal {

	private static final int HINT_1_FAILS_NUM = 3;
	private static final int HINT_2_FAILS_NUM = 5;

	private final int mRoundsCount;
	private int mCurrentRound = 0;
	private int mFailedTries = 0;
	private boolean mStageEnded, mGameEnded;
	private int mHintLayer;

	public ISpyLogicInternal(int roundsNum) {
		mRoundsCount = roundsNum;
	}

	public void move(int correctIndex) {

		boolean valid = correctIndex == mCurrentRound;
		if (valid) {
			mStageEnded = true;
			mCurrentRound++;
			mFailedTries = 0;
		} else {
			mFailedTries++;
			mStageEnded = false;
		}

	}

	private boolean isHintTime() {

		// Only these exact counts give a hint, so a fourth or sixth failure gives none.
		return mFailedTries == HINT_1_FAILS_NUM || mFailedTries == HINT_2_FAILS_NUM;
	}

	private float getScale() {
		return mFailedTries == HINT_1_FAILS_NUM ? 2 : mFailedTries == HINT_2_FAILS_NUM ? 2.5f : 1;
	}

	private int getHintLayer() {
		int hintLayer;
		if (mFailedTries == HINT_2_FAILS_NUM) {
			hintLayer = mHintLayer;
		} else if (mFailedTries == HINT_1_FAILS_NUM) {
			// The layer is fixed at the third failure and reused at the fifth, because a correct
			// move in between would reset the failures.
			mHintLayer = mCurrentRound;
			hintLayer = mHintLayer;
		} else {
			hintLayer = -1;
		}

		return hintLayer;
	}

	public ISpyLogic.ISpyData getState() {
		ISpyLogic.ISpyData state = new ISpyLogic.ISpyData();
		state.stageEnded = mStageEnded;
		state.gameEnded = mCurrentRound >= mRoundsCount;
		state.hint = isHintTime();
		state.hintLayer = getHintLayer();
		// Last solved round, so -1 before the first correct move.
		state.round = mCurrentRound - 1;
		state.scale = getScale();
		return state;
	}
}
