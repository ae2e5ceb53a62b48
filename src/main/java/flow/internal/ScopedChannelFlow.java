/*
 * A channel flow that runs a stored transform block over an upstream flow. Collection calls G_2.n
 * with an n built from this flow and the collector, and maps any result that is not suspended to
 * unit. Rebuilding keeps the block and the upstream.
 */
package flow.internal;

import Sc.G_2;

public final class ScopedChannelFlow extends i {
    public final ob.i block;

    public ScopedChannelFlow(wb.o_2 transform, Vc.i flow, mb.i context, int capacity, Uc.a_2 onBufferOverflow) {
        super(capacity, onBufferOverflow, flow, context);
        // The transform is stored cast to ob.i, and f casts it back to wb.o_2 when rebuilding.
        this.block = (ob.i) transform;
    }

    @Override
    public final Object i(Vc.j collector, mb.d_2 continuation) {
        Object result = G_2.n(new n(this, collector, null), continuation);
        return result == nb.a_2.COROUTINE_SUSPENDED ? result : ib.E_2.INSTANCE;
    }

    @Override
    public final g f(mb.i context, int capacity, Uc.a_2 onBufferOverflow) {
        return new ScopedChannelFlow((wb.o_2) this.block, this.d, context, capacity, onBufferOverflow);
    }
}
