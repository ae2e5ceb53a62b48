package app.sequence

class TransformingSequence<T, R>(
    val sequence: ElementSequence<T>,
    val transformer: Function1<T, R>
) : ElementSequence<R> {

    /**
     * Iteration is lazy: each call returns a new iterator over this sequence, and the transformer
     * runs only as elements are pulled.
     */
    override fun iterator(): Iterator<R> {
        return MappingIterator(this)
    }

}
