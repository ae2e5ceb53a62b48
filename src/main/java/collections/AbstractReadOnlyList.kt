/*
 * Implements the read-only List operations by iterating the list. indexOf counts positions going
 * forward, lastIndexOf steps a ListItr backward from size, and equality and hashing compare
 * elements in iteration order.
 */
package collections

import iterators.ElementIterator

abstract class AbstractReadOnlyList : AbstractCollectionBase(), List<Any?> {

    override fun iterator() = ElementIterator(this, 5)

    override fun listIterator() = ListItr(this, 0)

    override fun listIterator(index: Int) = ListItr(this, index)

    override fun subList(fromIndex: Int, toIndex: Int): List<Any?>
    = SubList(this, fromIndex, toIndex)

    override fun indexOf(element: Any?): Int  {
        var index = 0
        for (o in this)  if (o == element) return index else index++
        return -1
    }

    override fun lastIndexOf(element: Any?): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious())
            with(iterator) {
                // After previous(), nextIndex() is the index of the element just returned, so a
                // match on the last of three elements returns 2.
                if (previous() == element) return nextIndex()
            }
        return -1
    }

    override fun equals(other: Any?): Boolean
    = other === this || (other is List<*> && (size == other.size)).let {
        if (!it) false else with((other as List<*>).iterator()){
            all { it == next() }
        }
    }

    override fun hashCode(): Int {
        var hashCode = 1
        for (e in this)
            // A null element adds 0, because Kotlin's Any?.hashCode() returns 0 for null.
            hashCode = 31 * hashCode + e.hashCode()
        return hashCode
    }

    companion object {
        private const val maxArraySize = Int.MAX_VALUE - 8
    }
}
