// Stand-in: BidMachine (and its copy of Media3) is not served by Maven; only the called member is here.
package io.bidmachine;

/** Media3's input checks as BidMachine's copy names them. */
public final class u0_2 {
    private u0_2() {
    }

    /** Throws with [message] when the container's data breaks the expectation. */
    public static void e(String message, boolean expression) {
        if (!expression) throw new IllegalStateException(message);
    }
}
