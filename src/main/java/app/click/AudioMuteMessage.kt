/*
 * Supplies a log message reporting the muted flag when invoked.
 */
package app.click

import kotlin.jvm.internal.Lambda

class AudioMuteMessage(@JvmField val muted: Boolean) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return "setAudioMuted: $muted"
    }
}
