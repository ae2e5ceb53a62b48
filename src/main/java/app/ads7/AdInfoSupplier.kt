/*
 * Supplies the renderer cache for the context of the registry's current context factory, or null
 * when no factory is registered; DEFAULT is a shared instance.
 */
package app.ads7

import ad.support.RendererCacheHolder
import kotlin.jvm.functions.Function0
import registry.AdRegistry

class AdInfoSupplier : Function0<Any?> {

    override fun invoke(): Any? {
        val factory = AdRegistry.contextFactory
        return if (factory != null) RendererCacheHolder.getOrCreateCache(factory.context) else null
    }

    companion object {
        val DEFAULT: AdInfoSupplier = AdInfoSupplier()
    }
}
