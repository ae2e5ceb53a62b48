/*
 * A coroutine context that carries a Throwable but forwards fold, get, minusKey and plus to a
 * delegate. None of these operations read the cause, so lookups behave exactly like the
 * delegate's. plus returns the delegate's result, which no longer carries the cause.
 */
package flow.internal;

public final class ExceptionContext implements mb.i {
    public final Throwable cause;
    public final mb.i delegate;

    public ExceptionContext(mb.i delegate, Throwable cause) {
        this.delegate = delegate;
        this.cause = cause;
    }

    @Override
    public final Object fold(Object initial, wb.n operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final mb.g get(mb.h_2 key) {
        return this.delegate.get(key);
    }

    @Override
    public final mb.i minusKey(mb.h_2 key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final mb.i plus(mb.i context) {
        return this.delegate.plus(context);
    }
}
