/*
 * Stores the given list reference directly, without copying it.
 */
package app.subtitle;

import java.util.List;

/** The cue groups a CueParser produced, in order. */
public final class CueSubtitle {
    public final List<Object> cues;

    public CueSubtitle(List<Object> cues) {
        this.cues = cues;
    }
}
