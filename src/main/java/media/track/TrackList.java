/*
 * Holds items built by N_2.B from the given list. Static initializers run in textual order, so
 * EMPTY exists before D_2.I(0) and D_2.I(1) run.
 */
package media.track;

import H8.D_2;

import com.google.common.collect.K_2;
import com.google.common.collect.N_2;
import com.google.common.collect.m0_2;

import java.util.List;

public final class TrackList {
    public static final TrackList EMPTY = new TrackList(m0_2.e);
    public final N_2 items;

    static {
        K_2 ignored = N_2.b;
        D_2.I(0);
        D_2.I(1);
    }

    public TrackList(List list) {
        this.items = N_2.B(list);
    }
}
