/*
 * Holds the main and IO dispatchers, each created on first access by a lazy ScopeInitializer that
 * calls the matching factory: index 2 selects main and index 1 selects IO. DEFAULT wires in the
 * standard factory objects, so getMainScope yields Dispatchers.Main.
 */
package app.codec

import kotlinx.coroutines.CoroutineDispatcher

class DispatcherHolder(
    val mainProvider: MainDispatcherFactory,
    val ioProvider: IoDispatcherFactory,
    val defaultProvider: DefaultDispatcherFactory
)
{
    private val mainScope: Lazy<Any> = lazy(ScopeInitializer(this, 2))

    private val ioScope: Lazy<Any> = lazy(ScopeInitializer(this, 1))

    init
    {
        // the lazy default dispatcher is created but never read
        lazy(ScopeInitializer(this, 0))
    }

    fun getIoScope(): CoroutineDispatcher
    {
        // The cast relies on index 1 returning a dispatcher from the IO factory.
        return ioScope.value as CoroutineDispatcher
    }

    fun getMainScope(): CoroutineDispatcher
    {
        return mainScope.value as CoroutineDispatcher
    }

    companion object
    {
        @JvmField
        val DEFAULT = DispatcherHolder(MainDispatcherFactory, IoDispatcherFactory, DefaultDispatcherFactory)
    }

}
