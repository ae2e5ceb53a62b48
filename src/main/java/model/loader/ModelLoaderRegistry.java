/*
 * Owns a PreDrawWaiter built on the given ObjectPool and answers loader lookups through it.
 */
package model.loader;

import java.util.ArrayList;

import pools.ObjectPool;

public final class ModelLoaderRegistry {
    public final com.bumptech.glide.i cache;
    public final PreDrawWaiter registry;

    public ModelLoaderRegistry(ObjectPool arrayPool) {
        PreDrawWaiter registry = new PreDrawWaiter(arrayPool);
        com.bumptech.glide.i cache = new com.bumptech.glide.i(2);
        this.cache = cache;
        this.registry = registry;
    }

    /**
     * Synchronized, so lookups reach the PreDrawWaiter one thread at a time.
     */
    public final synchronized ArrayList getLoaders(Class model) {
        return this.registry.loadersFor(model);
    }
}
