/*
 * Turns one game session into a score: step points computed from extra steps and earlier tries,
 * plus a fixed 60 points for finishing the level, then a 0 to 3 star rating. A GameScore is built
 * for one game, and calculate or setStepScore fills the step part before the totals are read. The
 * static helpers look up a game's stored tries and score through UserStateManager's score manager.
 */
package com.telvero.museloopgeneric.core;

import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.user.UserStateManager;

public class GameScore {
    public final static int LEVEL_COMPLETED_POINTS = 60;

    private String mGameId;
    private int mStepScore;

    private final static int MAX_POINTS = 100;
    private final static int TRY_MARGIN = 10;

    public int getStepPoints() {
        return mStepScore;
    }

    public int getTotalPoints() {
        return mStepScore + LEVEL_COMPLETED_POINTS;
    }

    public int getStars() {
        return calcStars(getTotalPoints());
    }

    public GameScore(Game game){
        mGameId = game.getID();
    }

    public void setStepScore(int score) {
        mStepScore = score;
    }

    public void calculate(int actualSteps, int minSteps, int foulMargin, int tries) {
        if (tries >= 0) {
            int deviation = actualSteps - minSteps;
            deviation = Math.max(0, deviation);
            // The ceiling falls 10 points per earlier try from 100 but never below 70. For
            // example, 0 tries gives 100 and a margin of 40, so 12 actual steps against a minimum
            // of 10 with foulMargin 5 leaves 30 step points, 90 in total and three stars.
            int maximumPossiblePointsForSession = Math.max(LEVEL_COMPLETED_POINTS + TRY_MARGIN, MAX_POINTS - (tries) * TRY_MARGIN);
            int accuracy_margin = maximumPossiblePointsForSession - LEVEL_COMPLETED_POINTS;
            // Step points stay between 0 and 40, and a negative tries value leaves the previous
            // score unchanged.
            mStepScore = Math.max(accuracy_margin - deviation * foulMargin, 0);
        }
    }

    public String getGameId() {
        return mGameId;
    }

    public static int calcPotentialScore(String gameId) {
        ScoreManager scoreManager = UserStateManager.get().scoreManager;
        int tries = ((int)scoreManager.tries(gameId)) + 1;
        // Matches calculate's ceiling for the next try: 2 stored tries give max(100 - 20, 70) =
        // 80.
        return Math.max(MAX_POINTS - (tries - 1)* TRY_MARGIN,
                LEVEL_COMPLETED_POINTS + TRY_MARGIN);
    }

    public static int calcStars(String gameId) {
        ScoreManager scoreManager = UserStateManager.get().scoreManager;
        int score = (int)scoreManager.score(gameId);
        return calcStars(score);
    }

    public static int calcStars(int score) {
        int stars = 0;
        // A score under 60 gets zero stars.
        if (score >= LEVEL_COMPLETED_POINTS && score <= 69) {
            stars = 1;
        } else if (score >= 70 && score <= 89) {
            stars = 2;
        } else if (score >= 90) {
            stars = 3;
        }
        return stars;
    }
}
