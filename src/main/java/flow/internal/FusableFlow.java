/*
 * A flow that can be rebuilt with a given context, buffer capacity and overflow policy.
 */
package flow.internal;

public interface FusableFlow extends Vc.i {
    Vc.i fuse(mb.i context, int capacity, Uc.a_2 onBufferOverflow);
}
