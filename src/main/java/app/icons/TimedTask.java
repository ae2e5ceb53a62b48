/*
 * Extends CacheParamsContinuation without adding methods; DelayedTask implements it.
 */
package app.icons;

import core.CacheParamsContinuation;

public interface TimedTask extends CacheParamsContinuation {
}
