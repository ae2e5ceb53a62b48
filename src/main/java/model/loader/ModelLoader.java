/*
 * Contract for loaders: handles filters models, and buildLoadData returns a key plus fetcher, or
 * null.
 */
package model.loader;

import loading.LoadOptions;

public interface ModelLoader {
    LoadResult buildLoadData(Object model, int width, int height, LoadOptions options);

    boolean handles(Object model);
}
