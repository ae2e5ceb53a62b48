/*
 * The private constructor makes DEFAULT the only instance.
 */
package app.subtitle;

/** How a CueParser reports cues; DEFAULT reports all of them. */
public final class ParseOptions {
    public static final ParseOptions DEFAULT = new ParseOptions();

    private ParseOptions() {
    }
}
