/*
 * Reusable key wrapper backed by a shared ArrayDeque. obtain takes a spare instance, or makes a
 * new one, and sets its value; EntryPool.release puts instances back.
 */
package model.loader;

import java.util.ArrayDeque;

import support.StringUtil;

public final class PoolItem {
    public static final ArrayDeque pool;
    public Object value;

    static {
        char[] chars = StringUtil.chars;
        pool = new ArrayDeque(0);
    }

    public static PoolItem obtain(Object obj) {
        ArrayDeque deque = pool;
        PoolItem entry;
        // The deque itself is the lock, the same one EntryPool.release uses when returning
        // instances.
        synchronized (deque) {
            entry = (PoolItem) deque.poll();
        }
        if (entry == null) {
            entry = new PoolItem();
        }
        entry.value = obj;
        return entry;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PoolItem)) {
            return false;
        }
        PoolItem entry = (PoolItem) obj;
        entry.getClass();
        // Equality and hash delegate to value, so two wrappers of equal values match as map keys;
        // value must be non-null when compared or hashed.
        return this.value.equals(entry.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
