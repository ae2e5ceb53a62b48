/*
 * Keeps result and label for a suspended call to ConfigFlowCollector.emit, and when invokeSuspend
 * runs it calls that collector's emit with itself.
 */
package app.presentation.products;

import mb.d_2;
import coroutines.internal.c_2;

public final class FlowEmitContinuation extends c_2 {
    public Object result;
    public int label;
    public final ConfigFlowCollector collector;

    public FlowEmitContinuation(ConfigFlowCollector collector, d_2 completionContinuation) {
        super(completionContinuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The value argument is null; only this continuation, with its stored result and label, is
        // passed in.
        return this.collector.emit(null, this);
    }
}
