/*
 * Supplies the shared Dispatchers.IO pool as a zero-argument function for lazy lookup.
 */
package app.codec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object IoDispatcherFactory : () -> CoroutineDispatcher
{
    override fun invoke(): CoroutineDispatcher
    {
        return Dispatchers.IO
    }

}
