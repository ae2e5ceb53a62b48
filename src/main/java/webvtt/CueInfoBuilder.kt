/*
 * Gathers a cue's settings in the order they were read, along with its text, and build hands both
 * to a new CueBuilder.
 */
package webvtt

import cues.CueBuilder

/** Collects the settings of a WebVTT cue ("key:value" pairs) and its text. */
class CueInfoBuilder {
    var text: CharSequence? = null
    val settings = LinkedHashMap<String, String>()

    fun build(): CueBuilder = CueBuilder(settings).also { it.text = text }
}
