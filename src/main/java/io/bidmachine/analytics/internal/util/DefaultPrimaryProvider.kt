/*
 * Supplies the main-thread dispatcher, Dispatchers.Main, on each call.
 */
package io.bidmachine.analytics.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val DefaultPrimaryProvider: () -> CoroutineDispatcher = {
    Dispatchers.Main
}
