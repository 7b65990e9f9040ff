// Stand-in for Firebase Auth, a sign-in service no registry serves: the result of a sign-in.
package com.google.firebase.auth;

public class AuthResult {
}
