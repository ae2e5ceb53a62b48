/*
 * Suspension state for ConfigFlowCollector.emit, holding the resumed result and a label. On resume
 * it stores the result, sets the label's sign bit and calls emit again with itself as the
 * continuation.
 */
package app.notice;

import app.presentation.products.ConfigFlowCollector;

import coroutines.internal.c_2;

public final class FetchContinuation extends c_2 {
    public final ConfigFlowCollector collector;
    public Object result;
    public int label;

    public FetchContinuation(ConfigFlowCollector collector, mb.d_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit((Object) null, this);
    }
}
