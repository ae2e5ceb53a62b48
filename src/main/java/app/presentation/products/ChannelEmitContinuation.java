/*
 * Holds the saved result and label for a suspended call to MappingFlowCollector.emit, and when
 * resumed hands itself back to that emit.
 */
package app.presentation.products;

import app.valvabex.MappingFlowCollector;
import mb.d_2;
import coroutines.internal.c_2;

public final class ChannelEmitContinuation extends c_2 {
    public Object result;
    public int label;
    public final MappingFlowCollector collector;

    public ChannelEmitContinuation(MappingFlowCollector collector, d_2 completionContinuation) {
        super(completionContinuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower bits of label survive
        // alongside the flag.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
