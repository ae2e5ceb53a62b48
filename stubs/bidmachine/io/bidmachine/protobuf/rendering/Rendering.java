// Stand-in: BidMachine is not served by Maven; only the called types are here.
package io.bidmachine.protobuf.rendering;

/** BidMachine's rendering phases. */
public final class Rendering {
    public static final class Phase {
        public static final class Event {
            /** A task to run at a rendering event. */
            public static final class Task {
            }
        }
    }
}
