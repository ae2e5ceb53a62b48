/*
 * Scrolls the chat list to its last item when run; the handler's target must be a ChatFragment or
 * the cast fails.
 */
package tasks

import app.chat.ChatFragment
import app.valvabex.MultiCallbackHandler

/** Kind 20: scrolls the chat of [handler] to its last message once the sent images are listed. */
class PostedTask(private val handler: MultiCallbackHandler, private val kind: Int) : Runnable {
    override fun run() {
        val list = (handler.target as ChatFragment).recyclerView
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.scrollToPosition(count - 1)
    }
}
