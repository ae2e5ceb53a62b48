/*
 * A cancellation exception with a caller-supplied message. fillInStackTrace sets an empty trace
 * instead of recording one.
 */
package flow.internal;

import java.util.concurrent.CancellationException;

public final class FlowCancellation extends CancellationException {
    public FlowCancellation(String str) {
        super(str);
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
