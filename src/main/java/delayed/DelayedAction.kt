/*
 * A runnable that prunes the adapter's items by age each time it runs; the kind value is stored
 * but not read in run.
 */
package delayed

import app.di.InteractionAdapter

/**
 * Kind 7: takes off the main screen's popup list the notifications shown for ten seconds or more.
 */
class DelayedAction(private val adapter: InteractionAdapter, private val kind: Int) : Runnable {
    override fun run() {
        val shownBefore = System.currentTimeMillis() - 10000L
        // Walks from the last index down, so removing item i never shifts the indices still to
        // visit; with items 0..3 where 1 and 2 are old, it removes 2 and then 1.
        for (i in adapter.items.indices.reversed()) {
            if (adapter.items[i].createdDate <= shownBefore) adapter.removeItem(i)
        }
    }
}
