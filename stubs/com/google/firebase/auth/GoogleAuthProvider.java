// Stand-in for Firebase Auth, a sign-in service no registry serves: credentials from a Google sign-in.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The stub ignores accessToken; Firebase's credential keeps both tokens.
        return new AuthCredential("google.com", idToken);
    }
}
