// Stand-in for Firebase Auth, a sign-in service no registry serves: a provider's token to sign in with.
package com.google.firebase.auth;

public class AuthCredential {
    final String mProvider;
    final String mToken;

    AuthCredential(String provider, String token) {
        mProvider = provider;
        mToken = token;
    }
}
