/*
 * Decides, each time the app returns to the foreground, whether to show an app-open ad, and shows
 * it when every check passes. A call first consumes ownAdShown, then reads the frontend flag and
 * has AdController load an ad. It polls readiness through AppOpenAdReadyCheck for up to five
 * seconds, then shows the ad and sets ownAdShown so the resume that ad causes is skipped. Failures
 * come back as a failed Result, while cancellation passes through.
 */
package app.di

import app.appopen.AdController
import dialogs.BaseViewModel
import app.usecase.UseCase as CommonServices
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

class AppOpenAdGate(
    val frontendApi: CommonServices,
    val adManager: AdController
) : BaseViewModel() {

    /** Set while the gate's own ad is up: the main screen comes back from it, which is no return to the app. */
    private var ownAdShown = false

    /**
     * Решает, нужно ли показывать рекламу при открытии приложения.
     * @return `true`, если все условия соблюдены, иначе `false`; при ошибке — неуспешный [Result].
     */
    suspend fun shouldShowAppOpenAd(): Result<Boolean> = try {
        Result.success(run check@{
            // Проверка 0: возврат с собственной рекламы (её пауза главного экрана) — не возврат в приложение.
            if (ownAdShown) {
                // Cleared here so only the single call right after the gate's own ad is skipped.
                ownAdShown = false
                return@check false
            }

            val frontParams = frontendApi.loadFrontendParams().frontParams

            // Проверка 1: флаг показа рекламы при старте.
            if (frontParams.isAppOpenAds != true) {
                return@check false
            }

            // Проверка 2: загрузка рекламы и ожидание готовности с таймаутом.
            adManager.loadAppOpenAd().getOrThrow()
            val isAdReady = withTimeoutOrNull(5.seconds) {
                AppOpenAdReadyCheck(this@AppOpenAdGate).await()
            } ?: false // Если таймаут, то считаем, что реклама не готова.

            if (!isAdReady) {
                return@check false
            }

            // Проверка 3: показ рекламы с ID-юнитом из конфигурации.
            adManager.showAppOpenAd(AppConfig.appOpenAd.name).getOrThrow()
            // Set only after showAppOpenAd succeeded; if it throws, the flag stays false.
            ownAdShown = true

            // Если все три проверки пройдены, возвращаем true.
            true
        })
    } catch (e: CancellationException) {
        // Rethrown so the Throwable branch below cannot turn cancellation of the calling coroutine
        // into an ordinary failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
