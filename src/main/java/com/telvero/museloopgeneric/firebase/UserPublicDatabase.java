/*
 * Resolves the public profile node from the current user's uid on every ref() call, so the node
 * changes with the signed-in account. The key constants are shared with PublicUserDataManager's
 * writes, and a renamed key stops reading values already stored under the old name. Parceling
 * carries no state.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

/**
 * Worker for the "info" child of the signed-in user's public account node; its keys are the field
 * names that PublicUserDataManager writes there.
 */
public class UserPublicDatabase extends FirebaseDatabaseWorker implements Parcelable {

    /**
     * These strings are the database field names and must match the data already stored.
     */
    public static final String USER_DISPLAY_NAME = "display_name";

    public static final String USER_EMAIL = "email";

    public static final String USER_PHOTO_URL = "photo_url";

    public UserPublicDatabase(PublicUserDataManager manager) {
        super(manager);
    }

    @Override
    protected DatabaseReference ref() {

        // Throws NullPointerException when no user is signed in, because getCurrentUser() then
        // returns null.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        return FirebaseDatabaseConstants.getPublicAccount(uid).child(FirebaseDatabaseConstants.INFO);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; a worker restored by CREATOR gets no data from the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected UserPublicDatabase(Parcel in) {
    }

    public static final Parcelable.Creator<UserPublicDatabase> CREATOR =
            new Creator<UserPublicDatabase>() {

                @Override
                public UserPublicDatabase createFromParcel(Parcel source) {
                    return new UserPublicDatabase(source);
                }

                @Override
                public UserPublicDatabase[] newArray(int size) {
                    return new UserPublicDatabase[size];
                }
            };
}
