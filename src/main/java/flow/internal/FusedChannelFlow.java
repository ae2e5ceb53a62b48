/*
 * A channel flow that collects its upstream flow directly into the given collector. Rebuilding it
 * with a new context, capacity or overflow policy wraps the same upstream, and g returns that
 * upstream.
 */
package flow.internal;

public final class FusedChannelFlow extends i {

    // Bits of mask select the defaults: 2 = empty context, 4 = capacity -3, 8 = SUSPEND overflow.
    public FusedChannelFlow(Vc.i flow, Sc.z_2 dispatcher, int capacity, Uc.a_2 onBufferOverflow, int mask) {
        // Example: mask 14 yields capacity -3, SUSPEND and the empty context, whatever arguments
        // were passed. Mask 0 keeps all three arguments.
        super((mask & 4) != 0 ? -3 : capacity,
                (mask & 8) != 0 ? Uc.a_2.SUSPEND : onBufferOverflow,
                flow,
                (mask & 2) != 0 ? (mb.i) mb.j.INSTANCE : dispatcher);
    }

    @Override
    public final g f(mb.i context, int capacity, Uc.a_2 onBufferOverflow) {
        return new FusedChannelFlow(capacity, onBufferOverflow, this.d, context);
    }

    @Override
    public final Vc.i g() {
        return this.d;
    }

    @Override
    public final Object i(Vc.j collector, mb.d_2 continuation) {
        Object collect = this.d.collect(collector, continuation);
        // A suspended result passes through unchanged. A finished collect is reported as the unit
        // value.
        return collect == nb.a_2.COROUTINE_SUSPENDED ? collect : ib.E_2.INSTANCE;
    }

    /**
     * This constructor takes every setting as given, with no mask defaults applied.
     */
    public FusedChannelFlow(int capacity, Uc.a_2 onBufferOverflow, Vc.i flow, mb.i context) {
        super(capacity, onBufferOverflow, flow, context);
    }
}
