/*
 * Parses a cue's settings line into a builder's map and strips a cue's markup down to plain text.
 */
package webvtt

/** Reads a WebVTT cue's settings line and its text. */
object VttParser {
    /** Each "key:value" token of the settings line goes into [builder]; others are skipped. */
    @JvmStatic
    fun parseSettings(settings: String, builder: CueInfoBuilder) {
        for (token in settings.trim().split(Regex("\\s+"))) {
            val colon = token.indexOf(':')
            // Skips tokens with no colon, a leading colon or nothing after it, e.g. ":x" and
            // "align:"; a repeated key keeps its last value.
            if (colon <= 0 || colon == token.length - 1) continue
            builder.settings[token.substring(0, colon)] = token.substring(colon + 1)
        }
    }

    /** The cue text without its tags, with the WebVTT character references resolved. */
    @JvmStatic
    fun parseText(id: String?, text: String, styles: List<Any?>): CharSequence =
        text.replace(Regex("<[^>]*>"), "")
            .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", "\u00a0").replace("&amp;", "&")
}
