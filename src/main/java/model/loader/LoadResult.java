/*
 * Pairs the cache key of a load with the DataFetcher that performs it; alternateKeys is always an
 * empty list here.
 */
package model.loader;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.load.data.DataFetcher;

import loading.CacheKey;
import support.Checks;

public final class LoadResult {
    public final List alternateKeys;
    public final DataFetcher fetcher;
    public final CacheKey key;

    public LoadResult(CacheKey sourceKey, DataFetcher fetcher) {
        List alternateKeys = Collections.emptyList();
        // Each field is checked with Checks.requireNotNull before it is stored, so a null key or
        // fetcher is refused at construction.
        Checks.requireNotNull(sourceKey, "Argument must not be null");
        this.key = sourceKey;
        Checks.requireNotNull(alternateKeys, "Argument must not be null");
        this.alternateKeys = alternateKeys;
        Checks.requireNotNull(fetcher, "Argument must not be null");
        this.fetcher = fetcher;
    }
}
