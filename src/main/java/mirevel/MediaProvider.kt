/*
 * Supplies the current registry's renderer cache, or null when no registry is set.
 */
package mirevel

import ad.support.RendererCacheHolder
import app.ads.registry.AdRegistry

val MediaProvider: () -> Any? = { AdRegistry.current?.let { RendererCacheHolder.getOrCreateCache(it.context) } }
