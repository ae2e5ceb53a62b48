/*
 * Cancellation thrown to stop a flow once it needs no more elements. origin keeps the object
 * passed at construction.
 */
package flow.internal;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object origin;

    public AbortFlowException(Object obj) {
        super("Flow was aborted, no more elements needed");
        this.origin = obj;
    }

    /**
     * Stack capture is skipped by setting an empty trace, which makes the exception cheap to
     * throw.
     */
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
