/*
 * Suspend block launched by the home listener. It asks the adapter's cmpService to show the
 * consent flow for an existing user, then suspends until CmpFlowCallback resumes the continuation.
 * It returns at once when the adapter or its cmpService is null.
 */
package ui.home

import ads.AdManager
import com.fenlavik.android.manager.ui.AdaHomeFragment
import kotlinx.coroutines.CoroutineScope
import mediation.CmpFlowCallback
import kotlin.coroutines.suspendCoroutine

internal class ConsentFlowCoroutine(
	val fragment: AdaHomeFragment,
): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(p1: CoroutineScope) {
		val adapter = AdManager.adapter
		if (adapter != null) {
			// requireActivity throws if the fragment is detached when the coroutine runs.
			val requireActivity = fragment.requireActivity()
			val cmpService = adapter.sdk?.cmpService
			// Waits until the consent flow reports back; the result itself is not used
			if (cmpService != null) {
				suspendCoroutine<Boolean> {
					cmpService.showCmpForExistingUser(requireActivity, CmpFlowCallback(it))
				}
			}
		}
	}
}
