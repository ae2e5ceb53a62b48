/*
 * A shared, stateless empty iterator: hasNext is always false and next always throws, so the one
 * INSTANCE serves every caller. remove is not overridden, so it keeps the default behaviour of
 * throwing UnsupportedOperationException.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The iterator of an empty sequence: it has no elements. */
public final class NoElementsIterator implements Iterator<Object> {
    public static final NoElementsIterator INSTANCE = new NoElementsIterator();

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
