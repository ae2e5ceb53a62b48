/*
 * Callback that receives each subtitle sample's parsed cues; usable as a lambda.
 */
package bytes

import subtitles.TimedCues

/** Takes the cues parsed from one subtitle sample. */
fun interface CueConsumer {
    fun accept(cues: TimedCues)
}
