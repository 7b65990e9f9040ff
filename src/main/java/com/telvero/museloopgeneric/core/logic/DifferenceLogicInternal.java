/*
 * Tracks the unfound difference layers by being a set of their numbers, filled with 1 to
 * numlayers. move removes a correct layer or counts a miss, and getState turns the latest move
 * into a DifferenceData. Hints depend only on the run of consecutive misses, which a hit resets to
 * zero.
 */
package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.utils.Misc;

import java.util.HashSet;

class DifferenceLogicInternal extends HashSet<Integer>{

    // result data:
    private int     mLayer;
    private boolean mStageEnded;
    private boolean mGameEnded;

    private int mFailedTries = 0;
    private static final int HINT_1_FAILS_NUM = 3;
    private static final int HINT_2_FAILS_NUM = 5;
    private int mOriginalSize;
    private int mHintLayer;

    DifferenceLogicInternal(int numlayers) {
        super(numlayers);       // creates HashSet of size numlayers
        mOriginalSize = numlayers;
        for (int layer = 1; layer <= numlayers; ++layer) {
            add (layer);
        }
    }
    
    public void move(int layer) {

        mLayer = layer;
        if (contains(layer)) {
            // layer is right
            mFailedTries = 0;
            mStageEnded = true;
            remove(layer);
            // gameEnded changes only on a hit, so it keeps its last value after a miss.
            mGameEnded = isEmpty();
        }
        else {
            mStageEnded = false;
            ++mFailedTries;
        }
    }

    private boolean isHintTime() {
        return (mFailedTries == HINT_1_FAILS_NUM || mFailedTries == HINT_2_FAILS_NUM);
    }

    private float getScale() {

        return mFailedTries == HINT_1_FAILS_NUM ? 1.5f :
               mFailedTries == HINT_2_FAILS_NUM ? 2.0f : 1.0f;
    }

    private int getHintLayer() {

        return (mFailedTries == HINT_2_FAILS_NUM) ? mHintLayer :
               (mFailedTries == HINT_1_FAILS_NUM) ? mHintLayer = (int)Misc.randomSetValue(this) : -1;
    }

    public DifferenceLogic.DifferenceData    getState() {

        DifferenceLogic.DifferenceData state = new DifferenceLogic.DifferenceData();

        state.layer = mLayer;
        state.stageEnd = mStageEnded;
        state.gameEnd = mGameEnded;
        // Found count: with 4 layers and 1 left, count is 3.
        state.count = mOriginalSize - size();
        state.hint = isHintTime();
        state.hintLayer = getHintLayer();
        state.scale = getScale();
        return state;
    }
}
