/*
 * Wraps a single name string and defines NAME_KEY, which Integer.toString(0, 36) makes "0".
 */
package media.track;

import H8.D_2;

public final class NamedValue {
    public static final String NAME_KEY;
    public final String name;

    static {
        int i = D_2.a;
        NAME_KEY = Integer.toString(0, 36);
    }

    public NamedValue(String name) {
        this.name = name;
    }
}
