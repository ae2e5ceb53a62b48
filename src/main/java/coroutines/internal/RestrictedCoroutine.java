/*
 * Base for coroutines whose context must be empty. The constructor accepts a null continuation or
 * one with EmptyContext and throws IllegalArgumentException for any other, and getContext always
 * reports EmptyContext.
 */
package coroutines.internal;

import context.Continuation2;
import context.ContextSlot;
import context.EmptyContext;

public abstract class RestrictedCoroutine extends ProcessorCallback {

    public RestrictedCoroutine(Continuation2 uCont) {
        super(uCont);
        if (uCont == null || uCont.getContext() == EmptyContext.INSTANCE) {
            return;
        }
        throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
    }

    @Override
    public ContextSlot getContext() {
        return EmptyContext.INSTANCE;
    }
}
