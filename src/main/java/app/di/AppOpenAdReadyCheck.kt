/*
 * Polls the owner's appOpenAd every 200 ms until it reports ready, with a null ad counting as not
 * ready; having no limit of its own, it depends on the caller's timeout.
 */
package app.di

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Проверка готовности рекламы при открытии приложения.
 */
class AppOpenAdReadyCheck(val owner: AppOpenAdGate) {
    /**
     * Ждёт, пока реклама не будет готова, проверяя каждые 200 мс.
     * @return `true`, когда реклама готова.
     */
    suspend fun await(): Boolean {
        while (owner.adManager.appOpenAd?.isReady != true) {
            delay(200.milliseconds)
        }
        return owner.adManager.appOpenAd?.isReady == true
    }
}
