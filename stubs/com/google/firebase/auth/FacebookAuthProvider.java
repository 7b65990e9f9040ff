// Stand-in for Firebase Auth, a sign-in service no registry serves: credentials from a Facebook login.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
