/*
 * Signs the user out through the fragment's auth service.
 */
package app.auth.debug

import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment

internal suspend fun AuthDebuggerFragment.resetAuthState() {
    authService().signOut()
}
