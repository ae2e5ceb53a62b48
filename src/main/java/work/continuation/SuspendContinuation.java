/*
 * Resumption object for DelegatingAdapter.fetchMirrors. It stores the value it is resumed with,
 * marks label, and calls fetchMirrors again with itself.
 */
package work.continuation;

import app.bridge.DelegatingAdapter;

import coroutines.internal.ContinuationBase;

public final class SuspendContinuation extends ContinuationBase {

    public final DelegatingAdapter delegate;

    public Object result;
    public int label;

    public SuspendContinuation(DelegatingAdapter adapter, ContinuationBase continuation) {
        super(continuation);
        this.delegate = adapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return delegate.fetchMirrors(this);
    }
}
