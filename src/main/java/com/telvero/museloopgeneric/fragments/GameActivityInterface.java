/*
 * Callbacks a game fragment makes to its hosting activity: start, end, restart and exit, bonus
 * scoring, move count, title, back-button control, continuing to the next game and showing
 * instructions.
 */
package com.telvero.museloopgeneric.fragments;

import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.views.SlidingView;

public interface GameActivityInterface {
    void pauseBackButton();

    void resumeBackButton();

    void onRestartGame();

    void onBonus(GameScore score);

    void setMoves(int moves);

    void onStartGame();

    void onEndGame(GameScore gameScore);

    void onExit();

    void setCustomTitle(String title);

    void onContinueNextGame();

    void previewInstructions(SlidingView.OnInstructionDismiss listener);
}
