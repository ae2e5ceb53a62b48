package com.google.firebase.auth;

/** Stand-in for Firebase Auth's Google provider (firebase-auth is not served): the called members only. */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are dropped; only the provider id is kept.
        return new AuthCredential("google.com");
    }
}
