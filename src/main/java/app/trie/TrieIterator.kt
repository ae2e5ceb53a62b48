package app.trie

/**
 * Iterator over the elements stored in the leaf nodes of a trie.
 *
 * @param depth depth of the trie
 */
internal class TrieIterator<E>(root: Array<Any?>, index: Int, end: Int, private var depth: Int)
    : TrieIteratorBase<E>(index, end)
{

    /**
     * Stores the nodes of the path to the leaf node at the current [TrieIteratorBase.index].
     */
    private var nodeStack: Array<Any?> = arrayOfNulls(depth)

    /**
     * Indicates that this iterator has already iterated to the last element.
     */
    private var atEnd = index == end

    /**
     * Returns the element at the current [TrieIteratorBase.index] inside the leaf node.
     */
    @Suppress("UNCHECKED_CAST")
    private fun currentElement(): E = (nodeStack[depth - 1] as Array<E>)[index and 31]

    /**
     * @param index index where we want to perform reset
     * @param leafIndex the index inside [nodeStack] from which we want to reset
     */
    fun resetPath(index: Int, leafIndex: Int) {
        // Walks down from nodeStack[leafIndex - 1], refilling every deeper level with the child
        // selected by index; the shift for level n is (depth - n) * 5 bits, since each level
        // consumes 5 bits (32 children).
        var currIndex = index
        var currDepth = (depth - leafIndex) * 5
        var currNode = leafIndex
        while (currNode < depth) {
            // leafIndex must be at least 1, because the parent of level leafIndex is read here.
            val node = nodeStack[currNode - 1]

            nodeStack[currNode] = (node as Array<Any?>)[currIndex.indexAt(currDepth)]

            currNode += 1
            currDepth -= 5
        }
    }

    /**
     * Skips the lowest levels whose index segment equals [boundarySegment]
     * (0 after stepping forward, 31 after stepping backward) and rebuilds the path above them.
     */
    fun updatePath(boundarySegment: Int) {
        var i = 0
        // Counts the trailing 5-bit segments equal to boundarySegment; each one means a node
        // boundary was crossed at that level. Example: after stepping forward to index 64, segment
        // 0 is 0, segment 1 is 2, so i ends at 5.
        while (index.indexAt(i) == boundarySegment) {
            i += 5
        }

        // With i == 0 the index stays inside the same leaf and the stored path is still valid.
        if (i > 0) {
            // The lowest level left untouched is depth - 1 - i / 5; rebuilding starts one below
            // it.
            val leaf = depth - 1 - i / 5
            resetPath(index, leaf + 1)
        }
    }

    override operator fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val element = currentElement()
        index += 1

        when {
            // At the end the path is left pointing at the last element, so previous() can read it
            // without rebuilding.
            index == endIndex -> atEnd = true
            else -> updatePath(0)
        }

        return element
    }

    override fun previous(): E {

        if (!hasPrevious()) throw NoSuchElementException()
        index -= 1

        // Coming back from the end, the path still addresses index end - 1, which is exactly the
        // element to return.
        if (atEnd) {
            atEnd = false
            return currentElement()
        }

        updatePath(31)

        return currentElement()
    }

    init {
        nodeStack[0] = root
        // When created at the end, the path is built for the last element, matching the state
        // next() leaves behind.
        resetPath(index - if (atEnd) 1 else 0, 1)
    }

}
