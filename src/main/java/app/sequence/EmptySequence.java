/*
 * Singleton sequence with no elements. drop and take return the same instance for any count,
 * including negative ones, and iteration ends immediately through NoElementsIterator.
 */
package app.sequence;

import collections.NoElementsIterator;

import java.util.Iterator;

public final class EmptySequence implements ElementSequence, IndexedSequence {

    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final ElementSequence drop(final int n) {
        return INSTANCE;
    }

    @Override
    public final ElementSequence take(final int n) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return NoElementsIterator.INSTANCE;
    }


}
