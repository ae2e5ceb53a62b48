/*
 * Posts each incoming event to the owner's eventChannel, casting it to ItemEvent when kind is 0
 * and to ScreenEvent for any other kind.
 */
package app.coins.ui

import itemevent.ItemEvent
import screenevent.ScreenEvent

class ShopHandler(
    private val owner: ShopViewModel,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            owner.eventChannel.post(p1 as ItemEvent)
            Unit
        }
        else -> {
            owner.eventChannel.post(p1 as ScreenEvent)
            Unit
        }
    }
}
