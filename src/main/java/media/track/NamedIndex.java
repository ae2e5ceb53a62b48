/*
 * Pairs a string name with an int index and fixes two string keys when the class loads: base-36
 * conversion turns 0 into "0" and 1 into "1".
 */
package media.track;

import G8.f_2;
import H8.D_2;

public final class NamedIndex implements f_2 {
    public static final String NAME_KEY;
    public static final String INDEX_KEY;
    public final int index;
    public final String name;

    static {
        int i = D_2.a;
        NAME_KEY = Integer.toString(0, 36);
        INDEX_KEY = Integer.toString(1, 36);
    }

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
