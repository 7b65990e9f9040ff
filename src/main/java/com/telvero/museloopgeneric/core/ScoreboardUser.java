/*
 * Holds one leaderboard row, with user name, score and rank text, filled either through the
 * setters or by copying an App42 Game.Score.
 */
package com.telvero.museloopgeneric.core;

import com.shephertz.app42.paas.sdk.android.game.Game;

/*
 * Represents a single entry on the museum/game leaderboards
 */
public class ScoreboardUser {

    private String mUserName;
    private long mScore;
    private String mRanking;

    public ScoreboardUser() {};

    public ScoreboardUser(Game.Score score){
        // The BigDecimal score is truncated to a long, so any fractional part is dropped.
        this.mScore = score.getValue().longValue();
        this.mUserName = score.getUserName();
        this.mRanking = score.getRank();
    }

    public String getUserName() {
        return this.mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public long getScore() {
        return this.mScore;
    }

    public void setScore(long score) {
        this.mScore = score;
    }

    public String getRanking() {
        return this.mRanking;
    }

    public void setRanking(String ranking) {
        this.mRanking = ranking;
    }

}
