/*
 * Runs fn, then reports the finished request and hides the progress bar; if fn throws, neither
 * happens.
 */
package app.auth.debug

import android.view.View
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment

suspend fun hideProgressCoroutine(
    fn: suspend () -> Unit,
    fragment: AuthDebuggerFragment
) {
    fn()
    fragment.onRequestFinished()
    fragment.binding.pbProgressIndicator.visibility = View.GONE
}
