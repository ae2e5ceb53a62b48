/*
 * Wraps a continuation so it reports a chosen coroutine context. Resumption and stack-frame lookup
 * still go to the wrapped continuation.
 */
package flow.internal;

public final class ContextualContinuation implements mb.d_2, ob.d_2 {
    public final mb.d_2 delegate;
    public final mb.i context;

    public ContextualContinuation(mb.d_2 delegate, mb.i context) {
        this.delegate = delegate;
        this.context = context;
    }

    /**
     * The delegate counts as the caller frame only when it is itself a stack frame. Otherwise null
     * ends the frame chain.
     */
    @Override
    public final ob.d_2 getCallerFrame() {
        mb.d_2 continuation = this.delegate;
        if (continuation instanceof ob.d_2) {
            return (ob.d_2) continuation;
        }
        return null;
    }

    @Override
    public final mb.i getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        // Resumes the delegate directly, without changing the value and without dispatching to the
        // stored context.
        this.delegate.resumeWith(obj);
    }
}
