/*
 * Implements Logger by forwarding to LogWriter, using the tagged overload only when tag is
 * non-null. info and debug wrap the unevaluated builder in a MessageSupplier, and error wraps it
 * in an ErrorMessage.
 */
package app.logging2

import app.diagnostics.LogWriter
import app.logging.Logger

/**
 * Logger bridge that hands lazily built messages to [LogWriter], with or without a tag.
 */
class MessageLogger : Logger {

    /**
     * Info uses supplier kinds 2 and 3 and debug uses 0 and 1. MessageSupplier.get invokes the
     * builder the same way for every kind.
     */
    override fun info(tag: Any?, messageBuilder: () -> String) {
        if (tag == null) {
            LogWriter.info(MessageSupplier(messageBuilder, 2))
        } else {
            LogWriter.info(tag, MessageSupplier(messageBuilder, 3))
        }
    }

    override fun error(tag: Any?, messageBuilder: () -> Any?) {
        if (tag == null) {
            val message = ErrorMessage(messageBuilder, 0)
            LogWriter.errors.report(message)
        } else {
            val message = ErrorMessage(messageBuilder, 1)
            LogWriter.errors.report(tag, message)
        }
    }

    override fun debug(tag: Any?, messageBuilder: () -> String) {
        if (tag == null) {
            LogWriter.debug(MessageSupplier(messageBuilder, 0))
        } else {
            LogWriter.debug(tag, MessageSupplier(messageBuilder, 1))
        }
    }

}
