// Stand-in for Firebase Auth, a sign-in service no registry serves: keeps the signed-in user of this
// process and tells auth-state listeners on the main thread when added and on each sign-in.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth sInstance;
    private final List<AuthStateListener> mListeners = new ArrayList<>();
    private FirebaseUser mUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(UUID.randomUUID().toString());
    }

    // The same credential gives the same user id.
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(UUID.nameUUIDFromBytes((credential.mProvider + ":" + credential.mToken).getBytes()).toString());
    }

    public void signOut() {
        signIn(null);
    }

    private Task<AuthResult> signIn(String uid) {
        mUser = uid == null ? null : new FirebaseUser(uid);
        for (AuthStateListener listener : mListeners) {
            tell(listener);
        }
        // The task is already complete here; Firebase completes it only after the server answers.
        return Tasks.forResult(new AuthResult());
    }

    private void tell(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }
}
