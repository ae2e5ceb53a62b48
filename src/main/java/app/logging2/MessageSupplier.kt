package app.logging2

import app.supplier.MessageProvider

/**
 * Builds the log message only when it is requested.
 */
class MessageSupplier(val messageBuilder: () -> String, val kind: Int) : MessageProvider {
    /**
     * Every kind builds the message the same way, and it is built again on each get.
     */
    override fun get(): Any =
        when (kind) {
            0 -> messageBuilder()
            1 -> messageBuilder()
            2 -> messageBuilder()
            else -> messageBuilder()
        }
}
