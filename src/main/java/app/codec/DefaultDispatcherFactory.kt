/*
 * Supplies the shared Dispatchers.Default pool as a zero-argument function, so callers can request
 * it lazily.
 */
package app.codec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultDispatcherFactory : () -> CoroutineDispatcher
{
    override fun invoke(): CoroutineDispatcher
    {
        return Dispatchers.Default
    }

}
