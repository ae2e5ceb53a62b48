/*
 * Reacts to back-stack changes for one of two hosts chosen by kind: 0 refreshes the login
 * activity's toolbar when its root-layout fragment is an AuthBaseFragment, 1 restores the main
 * activity's navigation selection, and other kinds do nothing.
 */
package app.auth.ui

import androidx.fragment.app.FragmentManager
import com.dalralin.android.R
import com.dalralin.android.login.RegisterOrLoginActivity
import com.dalralin.android.main.MainActivity

class BackStackListener(
    private val target: Any,
    private val kind: Int,
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        when (kind) {
            // The target must match the kind, since a mismatched target throws on the cast.
            0 -> {
                (target as RegisterOrLoginActivity).supportFragmentManager
                    .findFragmentById(R.id.rootLayout).let {
                        if (it is AuthBaseFragment) {
                            it.act.updateToolbar(true, true)
                        }
                    }
                return
            }
            1 -> {
                (target as MainActivity).restoreNavSelection()
                return
            }
        }
    }
}
