/*
 * Suspend-style lookup: it returns a result or a suspension marker and resumes through the
 * continuation.
 */
package ad.support;

import kotlin.coroutines.Continuation;

public interface CacheParamsProvider {
    Object getCacheParams(final Object value1, final Continuation continuation2);
}
