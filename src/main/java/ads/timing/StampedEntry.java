/*
 * Extends BaseEntry with a mutable elapsed value and passes the expected size straight through.
 */
package ads.timing;

import entries.BaseEntry;

public final class StampedEntry extends BaseEntry {
    public long elapsed;

    public StampedEntry(int expectedSize) {
        super(expectedSize);
    }
}
