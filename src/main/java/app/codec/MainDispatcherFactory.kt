/*
 * Supplies Dispatchers.Main as a zero-argument function for lazy lookup.
 */
package app.codec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object MainDispatcherFactory : () -> CoroutineDispatcher
{
    override fun invoke(): CoroutineDispatcher
    {
        return Dispatchers.Main
    }

}
