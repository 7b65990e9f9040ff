// Stand-in for the App42 cloud SDK, which no registry serves: a game's scores as the scoreboard hands them back.
package com.shephertz.app42.paas.sdk.android.game;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Game {

    /**
     * Only the score list is kept; the real Game also carries the game's name and description.
     */
    private final ArrayList<Score> mScoreList;

    Game(ArrayList<Score> scoreList) {
        mScoreList = scoreList;
    }

    public ArrayList<Score> getScoreList() {
        return mScoreList;
    }

    public static class Score {
        final String userName;
        final BigDecimal value;
        final Date createdOn;
        private String mRank;

        Score(String userName, BigDecimal value, Date createdOn) {
            this.userName = userName;
            this.value = value;
            this.createdOn = createdOn;
        }

        public String getUserName() {
            return userName;
        }

        public BigDecimal getValue() {
            return value;
        }

        public String getRank() {
            return mRank;
        }

        public void setRank(String rank) {
            mRank = rank;
        }
    }
}
