// Stand-in for Firebase Auth, a sign-in service no registry serves: the signed-in user and its profile.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String mUid;
    private String mDisplayName;
    private String mEmail;
    private Uri mPhotoUrl;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public Task<Void> updateEmail(String email) {
        mEmail = email;
        return Tasks.forResult(null);
    }

    // Fields the request leaves unset keep their value.
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.mDisplayName != null) {
            mDisplayName = request.mDisplayName;
        }
        if (request.mPhotoUri != null) {
            mPhotoUrl = request.mPhotoUri;
        }
        return Tasks.forResult(null);
    }
}
