// Stand-in: BidMachine (and its copy of Media3) is not served by Maven; only the called member is here.
package io.bidmachine.media3.common;

/** Wraps a player event for dispatch. */
public final class b_2 {
    public final Object event;
    /** As Media3's format: its sample MIME type. */
    public String n;

    public b_2(Object event) {
        this.event = event;
    }
}
