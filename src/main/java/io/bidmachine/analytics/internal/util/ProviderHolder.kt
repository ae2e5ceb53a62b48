/*
 * Holds three dispatcher factories and creates each dispatcher lazily on first read, so each
 * factory runs at most once per holder. backgroundCoroutine exposes the tertiary dispatcher and
 * blockingIOCoroutine the secondary one.
 */
package io.bidmachine.analytics.internal.util

import kotlinx.coroutines.CoroutineDispatcher

internal class ProviderHolder(
    primaryFactory: () -> CoroutineDispatcher,
    secondaryFactory: () -> CoroutineDispatcher,
    tertiaryFactory: () -> CoroutineDispatcher,
) {

    private val primary by lazy(primaryFactory)
    private val secondary by lazy(secondaryFactory)
    private val tertiary by lazy(tertiaryFactory)

    val backgroundCoroutine: CoroutineDispatcher
        get() = tertiary
    val blockingIOCoroutine: CoroutineDispatcher
        get() = secondary

    companion object {

        /**
         * Wired to Dispatchers.Main, IO and Default.
         */
        internal val DEFAULT: ProviderHolder = ProviderHolder(
            primaryFactory = DefaultPrimaryProvider,
            secondaryFactory = DefaultSecondaryProvider,
            tertiaryFactory = DefaultTertiaryProvider,
        )
    }

}
