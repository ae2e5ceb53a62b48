/*
 * An immutable wrapper holding one MediaFileCacheManager reference, set at construction.
 */
package ad.support;

import app.keyfetch.MediaFileCacheManager;

public final class ValueHolder {
    public final MediaFileCacheManager value;

    public ValueHolder(MediaFileCacheManager mediaFileCacheManager) {
        this.value = mediaFileCacheManager;
    }
}
