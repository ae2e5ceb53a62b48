/*
 * Wraps a callback as a one-argument function whose kind picks how the argument, items and
 * callback are cast and combined; a mismatched cast throws ClassCastException.
 */
package app.coins.ui

import consumers.PairConsumer
import elements.Element

class ShopAction(
    private val kind: Int,
    private val callback: Any,
    private val items: Any,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val id = (p1 as Number).toInt()
            val item = (items as List<*>)[id]
            (callback as ShopLazyListLambda).invoke(item)
        }
        1 -> {
            val id = (p1 as Number).toInt()
            val boosters = items as List<*>
            boosters[id]
            callback as NullContentType
            null
        }
        else -> {
            // Any kind other than 0 or 1 passes items as the first element and the argument as the
            // second.
            val second = p1 as Element
            val first = items as Element
            val consumer = callback as PairConsumer
            consumer.accept(first, second)
            Unit
        }
    }
}
