/*
 * Abstract checks on a b_2: whether it is accepted, and which continuations wait on it.
 */
package flow.internal;

public abstract class SlotAllocator {
    public abstract boolean accepts(b_2 flow);

    public abstract mb.d_2[] waiters(b_2 flow);
}
