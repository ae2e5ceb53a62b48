package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's collision error (firebase-auth is not served): an account with the
 * same email already signed in with another provider. Nothing here throws it.
 */
public class FirebaseAuthUserCollisionException extends com.google.firebase.FirebaseException {
    /**
     * The library's class extends FirebaseAuthException and also takes an error code.
     */
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
