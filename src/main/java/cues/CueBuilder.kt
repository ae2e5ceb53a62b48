/*
 * Collects a cue's text; build turns a text that is still unset into an empty one.
 */
package cues

/** Builds a cue from its settings once its text is known. */
class CueBuilder(private val settings: Map<String, String>) {
    var text: CharSequence? = null

    fun build(): CueItem = CueItem(text ?: "", settings)
}
