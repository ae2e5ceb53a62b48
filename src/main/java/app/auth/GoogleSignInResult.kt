/*
 * The hierarchy is sealed, so a when over it, as in signInWithGoogle, must cover all three cases
 * and needs no else branch.
 */
package app.auth

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

/** What the Google account picker gave: no account, a cancel, or the account's credential. */
sealed interface GoogleSignInResult

object NullGoogleAccount : GoogleSignInResult

object GoogleSignInCancelled : GoogleSignInResult

class GoogleAccountFound(val credential: GoogleIdTokenCredential) : GoogleSignInResult
