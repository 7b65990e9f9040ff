/*
 * Worker holding the signed-in user's GameSession entries for the current museum, keyed by game
 * id. populate rebuilds the local map from a database snapshot. clear wipes both the local and the
 * remote scores and then notifies the manager. getTotalScore sums the cached scores for
 * ScoreManager.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.games.GameSession;

class UserScoreDatabase extends FirebaseDatabaseWorker implements Parcelable {

    private static final String TAG = UserScoreDatabase.class.getSimpleName();

    UserScoreDatabase(ScoreManager manager) {
        super(manager);
    }

    @Override
    protected DatabaseReference ref() {

        // Both the uid and the museum id are read on every call, so the score node follows the
        // current user and museum.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        return FirebaseDatabaseConstants.scoreRef(uid, Museum.get().getID());
    }

    @Override
    protected void populate(DataSnapshot dataSnapshot) {
        // Only the local copy is emptied (the overriding clear would delete the remote scores
        // too); an empty snapshot clears another user's or museum's scores as well.
        super.clear();
        if (dataSnapshot.hasChildren()) {

            // The session's id comes from the child key, not from the stored value, so every
            // cached session knows its game id.
            for (DataSnapshot snap : dataSnapshot.getChildren()) {
                GameSession session =
                        snap.getValue(GameSession.class);
                session.id = snap.getKey();

                put(snap.getKey(), session);
            }
        }
    }

    /**
     * The local map is emptied first, then the whole score node for this user and museum is
     * removed. Notifying last means a listener that calls totalScore() reads 0.
     */
    @Override
    public void clear() {
        super.clear();

        final String uid =
                FirebaseAuth.getInstance().getCurrentUser().getUid();

        FirebaseDatabaseConstants
                .scoreRef(uid, Museum.get().getID()).setValue(null);

        mManager.emitChange();
    }

    /**
     * Example: sessions with scores 40 and 25 give 65, and an empty map gives 0. The cast holds
     * because populate and ScoreManager.setScore only put GameSession values.
     */
    public long getTotalScore() {
        long total = 0;

        for (Object value : values()) {

            GameSession session = (GameSession) value;
            total += session.score;
        }

        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Carries no state; a restored worker starts with nothing from the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected UserScoreDatabase(Parcel in) {
    }

    public static final Parcelable.Creator<UserScoreDatabase> CREATOR
            = new Parcelable.Creator<UserScoreDatabase>() {

        @Override
        public UserScoreDatabase createFromParcel(Parcel source) {
            return new UserScoreDatabase(source);
        }

        @Override
        public UserScoreDatabase[] newArray(int size) {

            return new UserScoreDatabase[size];
        }
    };
}
