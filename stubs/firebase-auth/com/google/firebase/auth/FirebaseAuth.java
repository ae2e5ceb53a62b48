package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth (firebase-auth is not served): the called members only. Nobody is
 * signed in and no sign-in succeeds here, unless a test supplies an account with
 * {@link #signInForTest}.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Firebase is not reachable here: a sign-in with another provider's credential is refused. */
    public com.google.android.gms.tasks.Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Unlike the library, this fails at once for every credential, Google's included, without
        // any network attempt.
        return com.google.android.gms.tasks.Tasks.forException(new com.google.firebase.FirebaseException("Firebase Auth is not available: " + credential.getProvider() + " sign-in refused"));
    }

    public void signOut() {
        currentUser = null;
    }

    /** A test's own account: the user that Firebase would have signed in. */
    public static void signInForTest(FirebaseUser user) {
        INSTANCE.currentUser = user;
    }
}
