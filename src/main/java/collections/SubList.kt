/*
 * A view of positions fromIndex until toIndex in a backing list. Each read adds fromIndex after
 * checking the index against the view's own size.
 */
package collections

import java.util.RandomAccess

class SubList(
    val list: AbstractReadOnlyList,
    val fromIndex: Int,
    toIndex: Int
) : AbstractReadOnlyList(), RandomAccess {

  init {
    ListChecks.checkRangeBounds(fromIndex, toIndex, list.size)
  }

  override val size = toIndex - fromIndex

  override fun get(index: Int): Any? {
    ListChecks.checkElementIndex(index, size)
    return list[fromIndex + index]
  }

  override fun subList(fromIndex: Int, toIndex: Int): List<Any?> {
    ListChecks.checkRangeBounds(fromIndex, toIndex, size)
    // A nested view points straight at the backing list, so fromIndex 2 with subList(1, 3) gives
    // SubList(list, 3, 5).
    return SubList(list, this.fromIndex + fromIndex, this.fromIndex + toIndex)
  }
}
