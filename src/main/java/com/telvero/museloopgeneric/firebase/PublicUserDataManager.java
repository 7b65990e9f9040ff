/*
 * Keeps the signed-in user's public profile fields (display name, email and photo URL) in step
 * between the Firebase Auth profile and the "info" node of that user's public account in the
 * Realtime Database. Each save method runs only when Misc.validateUserAndMuseum() returns true,
 * and writes straight to the reference built by getPublicInfoRef. Reads go through the
 * UserPublicDatabase worker set in the constructor, whose ref() points at the same node. Parceling
 * is handed to the base class.
 */
package com.telvero.museloopgeneric.firebase;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.telvero.museloopgeneric.utils.Misc;

public class PublicUserDataManager extends FirebaseDatabaseBaseManager
        implements Parcelable {

    /**
     * Restores a manager through the protected Parcel constructor, which hands the whole parcel to
     * the base class.
     */
    public static final Creator<PublicUserDataManager> CREATOR =
            new Creator<PublicUserDataManager>() {

                @Override
                public PublicUserDataManager createFromParcel(Parcel in) {
                    return new PublicUserDataManager(in);
                }

                @Override
                public PublicUserDataManager[] newArray(int size) {
                    return new PublicUserDataManager[size];
                }
            };

    /**
     * The worker is attached here, before any getter can reach mWorker, and is built with a
     * reference back to this manager.
     */
    public PublicUserDataManager() {
        setWorker(new UserPublicDatabase(this));
    }

    /**
     * Copies only the Auth profile's non-null fields into the public node, so a field that is null
     * in Auth leaves any stored database value unchanged; the photo Uri is stored as its string
     * form.
     */
    public void saveUserData() {

        if (Misc.validateUserAndMuseum()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            DatabaseReference ref = getPublicInfoRef();

            String name = user.getDisplayName();

            if (name != null) {
                ref.child(UserPublicDatabase.USER_DISPLAY_NAME)
                        .setValue(user.getDisplayName());
            }

            String email = user.getEmail();

            if (email != null) {
                ref.child(UserPublicDatabase.USER_EMAIL)
                        .setValue(user.getEmail());
            }

            Uri photoUrl = user.getPhotoUrl();

            if (photoUrl != null) {
                ref.child(UserPublicDatabase.USER_PHOTO_URL)
                        .setValue(user.getPhotoUrl().toString());
            }

        }
    }

    /**
     * The Auth update is skipped when no user is signed in, but the database write still runs; the
     * task returned by updateEmail is not awaited, so the two writes proceed independently.
     */
    public void saveEmail(@NonNull String email) {

        if (Misc.validateUserAndMuseum()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            if (user != null) {
                user.updateEmail(email);
            }

            getPublicInfoRef().child(UserPublicDatabase.USER_EMAIL)
                    .setValue(email);
        }
    }

    /**
     * The same string is parsed into a Uri for the Auth profile and stored unchanged as text in
     * the database, so both sides hold the same address.
     */
    public void savePhotoUrl(@NonNull String photoUrl) {

        if (Misc.validateUserAndMuseum()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            if (user != null) {
                UserProfileChangeRequest updates =
                        new UserProfileChangeRequest.Builder()
                                .setPhotoUri(Uri.parse(photoUrl))
                                .build();

                user.updateProfile(updates);
            }

            getPublicInfoRef().child(UserPublicDatabase.USER_PHOTO_URL)
                    .setValue(photoUrl);
        }

    }

    /**
     * Mirrors savePhotoUrl: the Auth display name is updated only when a user is present, and the
     * database field is written either way.
     */
    public void saveName(@NonNull String name) {

        if (Misc.validateUserAndMuseum()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            if (user != null) {
                UserProfileChangeRequest updates =
                        new UserProfileChangeRequest.Builder()
                                .setDisplayName(name)
                                .build();

                user.updateProfile(updates);
            }

            getPublicInfoRef().child(UserPublicDatabase.USER_DISPLAY_NAME)
                    .setValue(name);
        }
    }

    /**
     * Returns an empty marker object, so a receiver has to read the new values back through the
     * getters.
     */
    @Override
    protected Object databaseChangeEvent() {
        return new PublicUserDatabaseChanged();
    }

    /**
     * Writes go to the "info" child of the public account, the node the worker's ref() reads.
     */
    private DatabaseReference getPublicInfoRef() {
        // getCurrentUser() returns null when no one is signed in, so this line throws
        // NullPointerException in that case.
        String userId =
                FirebaseAuth.getInstance().getCurrentUser().getUid();

        return FirebaseDatabaseConstants.getPublicAccount(userId).child(FirebaseDatabaseConstants.INFO);
    }

    /**
     * Each getter reads the worker's copy by the same key the save methods write, not Auth or the
     * database directly.
     */
    public String getDisplayName() {
        return mWorker.getStringValue(UserPublicDatabase.USER_DISPLAY_NAME);
    }

    public String getEmail() {
        return mWorker.getStringValue(UserPublicDatabase.USER_EMAIL);
    }

    public String getPhotoUrl() {
        return mWorker.getStringValue(UserPublicDatabase.USER_PHOTO_URL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only base-class state is written; this class adds no fields of its own.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    protected PublicUserDataManager(Parcel in) {
        super(in);
    }

    public class PublicUserDatabaseChanged {

    }
}
