/*
 * A view click callback that switches on index. Only index 8 has a body, and any other index does
 * nothing.
 */
package app.ui

import android.view.View
import app.chat.ChatFragment

/**
 * A click action picked by index. 8: the attach button of a conversation; both buttons are
 * disabled while the picker is open (the pick's result enables them again) and up to five photos
 * are picked.
 */
class IndexedAction(@JvmField val target: Any, @JvmField val index: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            8 -> {
                // Both buttons are turned off before onLoaded runs, so further taps on them have
                // no effect in the meantime.
                val screen = target as ChatFragment
                screen.sendButton.isEnabled = false
                screen.attachButton.isEnabled = false
                screen.onLoaded()
            }
        }
    }
}
