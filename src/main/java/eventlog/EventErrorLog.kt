/*
 * A log entry whose text gives the action, the error's code and its description, e.g. "event 3
 * error 5 timeout".
 */
package eventlog

import bmutils.AdError

/** A log entry: the SDK event of [action] reports [error]. */
class EventErrorLog(val action: Int, val error: AdError, val flags: Int) {
    override fun toString() = "event $action error ${error.code} ${error.description}"
}
