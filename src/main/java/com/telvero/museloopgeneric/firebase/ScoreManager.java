/*
 * Tracks each game's score and try count for the signed-in user as GameSession values, keyed by
 * game id, in the UserScoreDatabase worker. setScore replaces a game's score, adds one try, stores
 * the session back, and returns the new total that the worker sums over all sessions.
 * TotalScoreEvent carries that total, both as the change event and, through the Otto @Produce
 * method, to subscribers when they register.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvero.museloopgeneric.models.games.GameSession;
import com.squareup.otto.Produce;

public class ScoreManager extends FirebaseDatabaseBaseManager implements Parcelable {

    public static final Creator<ScoreManager> CREATOR =
            new Creator<ScoreManager>() {

                @Override
                public ScoreManager createFromParcel(Parcel in) {
                    return new ScoreManager(in);
                }

                @Override
                public ScoreManager[] newArray(int size) {
                    return new ScoreManager[size];
                }
            };

    public ScoreManager() {
        setWorker(new UserScoreDatabase(this));
    }

    public boolean played(String gameId) {
        return mWorker.containsKey(gameId);
    }

    /**
     * A game with no entry reads as a fresh GameSession, so an unplayed game reports that object's
     * default score.
     */
    public long score(String gameId) {

        final GameSession session = mWorker.getValue(gameId,
                GameSession.class, new GameSession());

        return session.score;
    }

    public long totalScore() {
        return ((UserScoreDatabase) mWorker).getTotalScore();
    }

    public long tries(String gameId) {
        final GameSession session = mWorker.getValue(gameId,
                GameSession.class, new GameSession());

        return session.tries;
    }

    /**
     * The score replaces the old one rather than adding to it. Example: a session with score 10
     * and tries 2, set to 40, is stored with score 40 and tries 3, and the total rises by 30.
     */
    public long setScore(String gameId, int score) {
        final GameSession session = mWorker.getValue(gameId,
                GameSession.class, new GameSession());

        session.score = score;
        session.tries += 1L;

        mWorker.put(gameId, session);

        return ((UserScoreDatabase) mWorker).getTotalScore();
    }

    /**
     * The long is cast to int, so a value outside the int range wraps before it is stored.
     */
    public long setScore(String gameId, long score) {
        return setScore(gameId, (int) score);
    }

    @Override
    protected Object databaseChangeEvent() {
        return new TotalScoreEvent(totalScore());
    }

    /**
     * The worker's clear also deletes the remote scores and emits a change.
     */
    public void clearScores() {
        mWorker.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    protected ScoreManager(Parcel in) {
        super(in);
    }

    /**
     * Lets Otto hand the current total to a subscriber as soon as it registers.
     */
    @Produce
    public TotalScoreEvent produceTotalScore() {
        return new TotalScoreEvent(totalScore());
    }

    public class TotalScoreEvent {

        long totalScore;

        TotalScoreEvent(long total) {
            this.totalScore = total;
        }

        public long getScore() {
            return totalScore;
        }

    }
}
