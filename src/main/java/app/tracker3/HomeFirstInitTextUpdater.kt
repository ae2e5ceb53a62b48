/*
 * Copies each received string unchanged into the home fragment's first-init text view.
 */
package app.tracker3

import com.fenlavik.tracker.debugger.TrHomeFragment

class HomeFirstInitTextUpdater(private val fragment: TrHomeFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        fragment.binding.firstInitText.text = p1
    }
}
