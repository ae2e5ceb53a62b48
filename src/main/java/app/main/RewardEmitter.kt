/*
 * Collects flow values in one of two ways chosen by kind. Kind 0 turns each RewardEvent into a
 * ConfirmedEmailDialogFragment, shown on the activity with the coin count in its arguments. Any
 * other kind stores each value in an AtomicReference, replacing the previous one.
 */
package app.main

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.dalralin.android.main.MainActivity
import java.util.concurrent.atomic.AtomicReference as N_2
import app.confirmedemail.ConfirmedEmailDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import reward.RewardEvent

class RewardEmitter(
    val target: Any?,
    val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val target = target

        when (kind) {
            0 -> {
                val event = value as RewardEvent?
                if (event == null) {
                    // A null event ends collection with NoWhenBranchMatchedException instead of
                    // showing a dialog.
                    throw NoWhenBranchMatchedException()
                }
                val coins = event.coins
                val fragmentManager: FragmentManager = (target as MainActivity).supportFragmentManager
                val dialog = ConfirmedEmailDialogFragment()
                // The coin count travels to the dialog under the COINS key in its arguments
                // bundle.
                dialog.arguments = bundleOf("COINS" to coins)
                // The class's simple name is the fragment tag, so every dialog shown from here
                // uses the same tag.
                dialog.show(fragmentManager, ConfirmedEmailDialogFragment::class.java.simpleName)
            }
            else -> {
                val sessionDetails = value
                (target as N_2<Any?>).set(sessionDetails)
            }
        }
    }
}
