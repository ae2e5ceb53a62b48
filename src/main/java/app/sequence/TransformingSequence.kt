/*
 * Pairs a source sequence with a transformer, and iteration is handed to a MappingIterator built
 * over this object.
 */
package app.sequence

class TransformingSequence<T, R>(
    @JvmField val sequence: ElementSequence<T>,
    @JvmField val transformer: Function1<T, R>
) : ElementSequence<R> {

    override fun iterator(): Iterator<R> {
        return MappingIterator(this) as Iterator<R>
    }

}
