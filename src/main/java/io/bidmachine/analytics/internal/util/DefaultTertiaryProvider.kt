/*
 * Supplies Dispatchers.Default, the shared pool for CPU-bound work.
 */
package io.bidmachine.analytics.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val DefaultTertiaryProvider: () -> CoroutineDispatcher = {
    Dispatchers.Default
}
