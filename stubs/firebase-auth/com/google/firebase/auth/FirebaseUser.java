package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Firebase Auth's user (firebase-auth is not served): the called members only. */
public class FirebaseUser {
    private final String uid;
    private final String idToken;

    public FirebaseUser(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    /** Firebase is not reachable here: linking another provider's account is refused. */
    public Task<Object> linkWithCredential(AuthCredential credential) {
        return Tasks.forException(new com.google.firebase.FirebaseException("Firebase Auth is not available: " + credential.getProvider() + " not linked"));
    }

    /** Firebase is not reachable here: the email is not changed. */
    public Task<Void> updateEmail(String email) {
        return Tasks.forException(new com.google.firebase.FirebaseException("Firebase Auth is not available: email not updated"));
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored here: the token given to the constructor comes back, already
        // complete.
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
