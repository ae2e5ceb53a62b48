/*
 * Zero-argument lambdas that return a log message chosen by kind: pause, resume, or the
 * unsupported-mute text for any other value.
 */
package app.click

import kotlin.jvm.internal.Lambda

/** Supplies a log message chosen by [kind]. */
class PauseResumeMessage(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> "onPause"
            1 -> "onResume"
            else -> "setAudioMuted: not supported"
        }
    }

    /**
     * The shared instances cover kinds 0, 1 and 2.
     */
    companion object {
        @JvmField
        val PAUSE = PauseResumeMessage(0, 0)

        @JvmField
        val RESUME = PauseResumeMessage(0, 1)

        @JvmField
        val AUDIO_UNSUPPORTED = PauseResumeMessage(0, 2)
    }
}
