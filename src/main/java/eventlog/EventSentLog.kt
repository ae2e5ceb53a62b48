/*
 * A log entry printed as "event 3 sent" for action 3; the flags are kept but not printed.
 */
package eventlog

/** A log entry: the SDK event of [action] was sent. */
class EventSentLog(val action: Int, val flags: Int) {
    override fun toString() = "event $action sent"
}
