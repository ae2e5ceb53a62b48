/*
 * Combines several ModelLoaders into one. It handles a model if any of its loaders does, and
 * buildLoadData merges their results into a single MultiFetcher that tries each fetcher in list
 * order.
 */
package model.loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import loading.CacheKey;
import loading.LoadOptions;
import pools.ObjectPool;

public final class MultiModelLoader implements ModelLoader {
    public final ArrayList loaders;
    public final ObjectPool pool;

    public MultiModelLoader(ArrayList loaders, ObjectPool arrayPool) {
        this.loaders = loaders;
        this.pool = arrayPool;
    }

    @Override
    public final boolean handles(Object model) {
        Iterator it = this.loaders.iterator();
        while (it.hasNext()) {
            if (((ModelLoader) it.next()).handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final LoadResult buildLoadData(Object model, int width, int height, LoadOptions options) {
        CacheKey key = null;
        ArrayList loaders = this.loaders;
        int size = loaders.size();
        ArrayList fetchers = new ArrayList(size);
        for (int index = 0; index < size; index++) {
            ModelLoader loader = (ModelLoader) loaders.get(index);
            if (loader.handles(model)) {
                LoadResult loadData = loader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    // key is overwritten on every non-null result, so the merged result carries
                    // the key of the last loader that produced data. With loaders A, B and C where
                    // A and C return data, the fetchers are A's then C's, and the key is C's.
                    fetchers.add(loadData.fetcher);
                    key = loadData.key;
                }
            }
        }
        LoadResult firstKey = null;
        // Returns null when no loader handled the model or every one of them returned null.
        if (!fetchers.isEmpty()) {
            CacheKey sourceKey = key;
            if (key != null) {
                firstKey = new LoadResult(sourceKey, new MultiFetcher(fetchers, this.pool));
            }
        }
        return firstKey;
    }

    @Override
    public final String toString() {
        return "MultiModelLoader{modelLoaders=" + Arrays.toString(this.loaders.toArray()) + '}';
    }
}
