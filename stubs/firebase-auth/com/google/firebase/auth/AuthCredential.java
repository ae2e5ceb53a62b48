package com.google.firebase.auth;

/** Stand-in for Firebase Auth's credential (firebase-auth is not served): the called members only. */
public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
