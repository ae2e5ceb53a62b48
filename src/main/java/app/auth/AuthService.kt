/*
 * Lets screens sign out without depending on the Firebase implementation.
 */
package app.auth

/** The sign-in service that the auth screens hold ([FirebaseAuthRepository]). */
interface AuthService {
    fun signOut()
}
