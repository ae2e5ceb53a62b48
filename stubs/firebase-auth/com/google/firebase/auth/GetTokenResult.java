package com.google.firebase.auth;

/** Stand-in for Firebase Auth's token result (firebase-auth is not served): the called members only. */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
