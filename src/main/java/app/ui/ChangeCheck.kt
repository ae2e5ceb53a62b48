/*
 * Wraps one of two deferred actions as a no-argument function chosen by mode. Mode 0, from the
 * text constructor, returns true only when flag is set and the state's text is non-empty and
 * differs from the given text. Any other mode, which the settings constructor sets, calls
 * applyAndAckSettings on the reader with flag and settings.
 */
package app.ui

import androidx.compose.runtime.MutableState

import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings

class ChangeCheck private constructor(
    val mode: Int,
    val flag: Boolean,
    val target: Any?,
    val source: Any?,
) : () -> Any? {

    constructor(
        readerRunnable: Http2Connection.ReaderRunnable,
        flag: Boolean,
        settings: Settings
    ) : this(1, flag, readerRunnable, settings)

    constructor(
        flag: Boolean,
        text: String,
        state: MutableState<String>
    ) : this(
        mode = 0,
        flag = flag,
        target = text,
        source = state
    )

    override fun invoke(): Any? = when (mode) {
        0 -> {
            val state = source as MutableState<String>
            flag && state.value.isNotEmpty() && state.value != target as String
        }

        else -> (target as Http2Connection.ReaderRunnable).applyAndAckSettings(
            flag,
            source as Settings
        )
    }
}
