/*
 * Lazily builds a log message from payload, picked by caseIndex: 0 gives UTF-8 bytes, 4 to 6 the
 * bare string, 1 to 3 and 7 prefixed text, and any other index only the length.
 */
package ad.support

class LogMessageLambda(
    private val payload: String,
    private val caseIndex: Int,
) : () -> Any? {

    override fun invoke(): Any = when (caseIndex) {
        0 -> payload.toByteArray(Charsets.UTF_8)
        1 -> "Starting download $payload"
        2 -> "Download success: $payload"
        3 -> "Active download detected: $payload"
        4 -> payload.toString()
        5 -> payload.toString()
        6 -> payload.toString()
        7 -> "unregistered message listener: $payload"
        else -> "evaluating js (${payload.length} chars)"
    }
}
