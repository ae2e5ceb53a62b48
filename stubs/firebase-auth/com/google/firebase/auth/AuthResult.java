package com.google.firebase.auth;

/** Stand-in for Firebase Auth's sign-in result (firebase-auth is not served): the called members only. */
public interface AuthResult {
    FirebaseUser getUser();
}
