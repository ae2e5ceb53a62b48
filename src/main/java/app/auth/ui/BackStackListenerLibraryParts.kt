/*
 * On each back-stack change the target is cast to PreferenceHeaderFragmentCompat, and its a gets
 * enabled exactly when F() on its child fragment manager returns 0. A target of another type
 * throws ClassCastException, and a null a throws NullPointerException.
 */
package app.auth.ui

// The branch of BackStackListener that the shrinker merged in from androidx.preference (its
// PreferenceHeaderFragmentCompat's back callback, enabled while the child back stack is empty).
// androidx.preference is not on this build's class path and no app code builds that kind, so it
// stays out of the build (build-excluded.txt).

import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceHeaderFragmentCompat

class BackStackListenerLibraryParts(private val target: Any) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        (target as PreferenceHeaderFragmentCompat).a!!
            .isEnabled = target.childFragmentManager.F() == 0
        return
    }
}
