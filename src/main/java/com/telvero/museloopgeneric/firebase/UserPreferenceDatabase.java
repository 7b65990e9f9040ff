/*
 * Worker for the signed-in user's preferences within the current museum: ref() builds the path
 * from the user id and Museum.get()'s id each time it is called. Its one named key is
 * USER_WON_PRIZE. The Parcel methods write and read nothing.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.telvero.museloopgeneric.models.Museum;

class UserPreferenceDatabase extends FirebaseDatabaseWorker implements Parcelable {

    private static final String TAG = UserPreferenceDatabase.class.getSimpleName();

    /**
     * The key UserPreferencesManager uses for both reading and writing the prize flag.
     */
    public static final String USER_WON_PRIZE = "won_prize";

    UserPreferenceDatabase(UserPreferencesManager manager) {
        super(manager);
    }

    @Override
    protected DatabaseReference ref() {

        // Needs a signed-in user and a current Museum; the path follows whichever user and museum
        // are current at the time of the call.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        return FirebaseDatabaseConstants.userPrefsByMuseum(uid, Museum.get().getID());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    protected UserPreferenceDatabase(Parcel in) {}

    public static final Parcelable.Creator<UserPreferenceDatabase> CREATOR
            = new Parcelable.Creator<UserPreferenceDatabase>() {

        @Override
        public UserPreferenceDatabase createFromParcel(Parcel source) {
            return new UserPreferenceDatabase(source);
        }

        @Override
        public UserPreferenceDatabase[] newArray(int size) {

            return new UserPreferenceDatabase[size];
        }
    };
}
