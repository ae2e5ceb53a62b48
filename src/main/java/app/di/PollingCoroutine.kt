package app.di

import kotlinx.coroutines.delay

/**
 * Suspends until [AppConfig.featureFlag3] is set, checking every 100 ms.
 */
suspend fun pollUntilFeatureFlag() {
    // The flag is polled rather than observed; delay keeps the loop cancellable.
    while (!AppConfig.featureFlag3) {
        delay(100L)
    }
}
