/*
 * Gives a read-only window onto a TrieList that reads through to it without copying. The third
 * constructor argument is an exclusive end index, not a length.
 */
package app.lists

import app.trie.TrieList

class SubListView(
    private val source: TrieList<Any?>,
    private val offset: Int,
    size: Int
) : AbstractList<Any?>(), ReadOnlyList<Any?> {

    private val count: Int

    init {
        checkRange(offset, size, source.size)
        // For example, offset 2 and end 5 give a count of 3.
        count = size - offset
    }

    override fun get(index: Int): Any? {
        checkIndex(index, count)
        return source[offset + index]
    }

    override val size: Int
        get() = count

    override fun subList(fromIndex: Int, toIndex: Int): List<Any?> {
        checkRange(fromIndex, toIndex, count)
        return SubListView(source, offset + fromIndex, offset + toIndex)
    }
}
