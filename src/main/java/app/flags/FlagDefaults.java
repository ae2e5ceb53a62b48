/*
 * Keeps one process-wide list of registered flags, shared across threads.
 */
package app.flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The registered flags, whose cached values Flag.resolve refreshes together. */
public final class FlagDefaults {
    /**
     * Iterating still needs a block synchronized on this list.
     */
    public static final List<Flag> allFlags = Collections.synchronizedList(new ArrayList<>());
}
