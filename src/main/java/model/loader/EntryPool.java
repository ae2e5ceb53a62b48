/*
 * A bounded cache whose release callback puts the PoolItem key back into PoolItem's shared pool,
 * so obtain can reuse it. The value is ignored.
 */
package model.loader;

import java.util.ArrayDeque;

import support.BoundedCache;

public final class EntryPool extends BoundedCache {
    @Override
    public final void release(Object key, Object value) {
        PoolItem entry = (PoolItem) key;
        entry.getClass();
        ArrayDeque deque = PoolItem.pool;
        synchronized (deque) {
            deque.offer(entry);
        }
    }

    public EntryPool(long maxSize) {
        super(maxSize);
    }
}
