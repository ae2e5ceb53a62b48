/*
 * A shared continuation whose context is the empty context. Its resumeWith discards whatever value
 * it is given.
 */
package flow.internal;

public final class EmptyContinuation implements mb.d_2 {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    public static final mb.j emptyContext = mb.j.INSTANCE;

    @Override
    public final mb.i getContext() {
        return emptyContext;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
