/*
 * Supplies Dispatchers.IO, the pool meant for blocking I/O.
 */
package io.bidmachine.analytics.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val DefaultSecondaryProvider: () -> CoroutineDispatcher = {
    Dispatchers.IO
}
