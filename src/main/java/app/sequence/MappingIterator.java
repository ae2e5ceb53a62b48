/*
 * Iterator that applies source.transformer lazily, one element per next() call, to the elements of
 * source.sequence. The inner iterator is taken at construction, so each MappingIterator is its own
 * pass. hasNext simply delegates, and remove always throws because the view is read-only.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappingIterator implements Iterator, KMappedMarker {
    public final Iterator iterator;
    public final TransformingSequence source;

    public MappingIterator(TransformingSequence source) {
        this.source = source;
        iterator = source.sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        return source.transformer.invoke(iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
