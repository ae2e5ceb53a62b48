package com.google.firebase.auth;

/** Stand-in for Firebase Auth's Facebook provider (firebase-auth is not served): the called members only. */
public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        // The access token is dropped; only the provider id is kept.
        return new AuthCredential("facebook.com");
    }
}
