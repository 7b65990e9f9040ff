/*
 * Counts games started and finished in one session and carries both counts across Android parcel
 * round trips. The package-private startGame and endGame are reached from the user state manager
 * in this package, which increments the counters. The parcel constructor reads the two ints in the
 * same order writeToParcel writes them, started first and then finished.
 */
package com.telvero.museloopgeneric.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSession implements Parcelable {

    /**
     * Both counters start at zero for a new session and are only ever incremented.
     */
    private int mStartedGamesCount = 0;
    private int mFinishedGamesCount = 0;

    public UserSession() {
    }

    void endGame() {
        mFinishedGamesCount++;
    }

    void startGame() {
        mStartedGamesCount++;
    }

    /* ---------------- getters --------------- */
    public int finishedGamesCount() {
        return mFinishedGamesCount;
    }

    public int startedGamesCount() {
        return mStartedGamesCount;
    }

    void sync() {
    }

    /**
     * The read order must match writeToParcel exactly, or the started and finished counts would be
     * swapped on restore.
     */
    protected UserSession(Parcel in) {
        mStartedGamesCount = in.readInt();
        mFinishedGamesCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStartedGamesCount);
        dest.writeInt(mFinishedGamesCount);
    }

    public static final Parcelable.Creator<UserSession> CREATOR = new Parcelable.Creator<UserSession>() {
        @Override
        public UserSession createFromParcel(Parcel in) {
            return new UserSession(in);
        }

        @Override
        public UserSession[] newArray(int size) {
            return new UserSession[size];
        }
    };
}
