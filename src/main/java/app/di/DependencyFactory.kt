/*
 * Provides a zero-argument function whose call builds or returns the object selected by caseIndex.
 * The cases cover app services (push token manager, auth and purchase repositories, an
 * authenticated HTTP client, a Retrofit instance, analytics options, the application), Compose
 * helpers, window-area and window-layout backends, the current time, and design-system defaults.
 * One case only copies AppConfig values into ad limits and tracker config and returns Unit. Each
 * call runs its branch again, so any caching or reuse is up to the caller. Any index not listed,
 * including negative ones, falls to the last branch and yields ShapeScale.defaults.
 */
package app.di

import android.os.Build
import android.util.Log
import androidx.compose.runtime.retain.ForgetfulRetainedValuesStore
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.window.area.EmptyWindowAreaControllerImpl
import androidx.window.area.SafeWindowAreaComponentProvider
import androidx.window.area.WindowAreaController
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.core.BuildConfig
import androidx.window.core.ConsumerAdapter
import androidx.window.core.ExtensionsUtil
import androidx.window.core.VerificationMode
import androidx.window.layout.SafeWindowLayoutComponentProvider
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi1
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi2
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi6
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi9
import app.push.FcmTokenManager
import app.tracker2.Tracker
import com.dalralin.android.CuApplication
import analytics.EventOptions
import app.analytics.AnalyticsManager
import login.FirebaseAuthRepository
import R.AdManager
import interceptor.AuthInterceptor
import api.ApiServiceProvider
import authtoken.AuthTokenProvider
import dagger.hilt.EntryPoints
import id.ColorPalette
import id.ImageSettings
import id.SpacingScale
import id.TypographyScale
import id.ShapeScale
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Creates the value selected by [caseIndex] when invoked.
 */
class DependencyFactory(val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                FcmTokenManager()
            }

            1 -> {
                // Reads whatever AppConfig holds at call time. Values loaded afterwards by
                // AppConfig.loadRemoteSettings reach the ad limits and tracker only if this case
                // is invoked again.
                val interstitialLimits = AdManager.interstitialLimits
                interstitialLimits.noInterstitialDuration = AppConfig.noInterstitialDuration
                interstitialLimits.noInterstitialClicks = AppConfig.noInterstitialClicks

                val trackerConfig = Tracker.config
                // With no tracker config present, only the interstitial limits are updated.
                if (trackerConfig != null) {
                    // The domain and token are overwritten only when AppConfig holds a non-null
                    // value, while var2 is copied even when it is null.
                    AppConfig.prodDomain?.let { trackerConfig.domain = it }
                    AppConfig.token?.let { trackerConfig.token = it }
                    trackerConfig.var2 = AppConfig.trackerVar2
                }
                Unit
            }

            2 -> {
                FirebaseAuthRepository()
            }

            3 -> {
                NoOpPurchaseRepository()
            }

            4 -> {
                // Fetches the ApiServiceProvider through a Hilt entry point on the application.
                // requireNonNull throws NullPointerException when its mirrorFactory is null, so
                // the client is never built without a token source.
                val apiServiceProvider = EntryPoints.get(AnalyticsManager.getApp(), ApiServiceProvider::class.java)
                val authTokenProvider = AuthTokenProvider(
                    Objects.requireNonNull(apiServiceProvider.mirrorFactory)
                )
                // Uses fixed 15-second connect, read and write timeouts, separate from
                // AppConfig.netConnectTimeout and netReadTimeout.
                OkHttpClient.Builder()
                    .addInterceptor(AuthInterceptor(authTokenProvider))
                    .connectTimeout(
                        15L,
                        TimeUnit.SECONDS
                    )
                    .readTimeout(
                        15L,
                        TimeUnit.SECONDS
                    )
                    .writeTimeout(
                        15L,
                        TimeUnit.SECONDS
                    )
                    .apply {
                        if (CuApplication.isDebug) {
                            // Added after AuthInterceptor, so in debug builds the logged request
                            // is the one AuthInterceptor produced, including anything it adds.
                            addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY  })
                        }
                    }
                    .build()
            }

            5 -> {
                // The base URL and HTTP client both come from ApiClient. Moshi handles body
                // conversion for every service this Retrofit instance creates.
                Retrofit.Builder()
                    .baseUrl(ApiClient.baseUrl)
                    .client(ApiClient.okHttp)
                    .addConverterFactory(MoshiConverterFactory.create())
                    .build()
            }

            6 -> {
                EventOptions(true, false, true, true, false, false)
            }

            7 -> {
                AnalyticsManager.getApp()
            }

            8 -> {
                val holder = AppHolder()
                // The holder is filled with the same application instance that case 7 returns.
                holder.app = AnalyticsManager.getApp()
                holder
            }

            9 -> {
                // Each change notification runs inline, because the callback is invoked at once.
                // After start() the observer listens for snapshot writes until stop() is called on
                // it.
                val observer = SnapshotStateObserver { it() }
                observer.start()
                observer
            }

            10 -> {
                null
            }

            11 -> {
                throw NullPointerException()
            }

            12 -> {
                SolidColor(Color(0x4DFFEB3B))
            }

            13 -> {
                null
            }

            14 -> {
                null
            }

            15 -> {
                throw NullPointerException()
            }

            16 -> {
                throw NullPointerException()
            }

            17 -> {
                ForgetfulRetainedValuesStore
            }

            18 -> {
                null
            }

            19 -> {
                null
            }

            20 -> {
                error("CompositionLocal LocalLifecycleOwner not present")
            }

            21 -> {
                null
            }

            22 -> {
                // Any failure while loading the window area extension, including linkage errors,
                // becomes a null component. It is logged only when verificationMode is LOG.
                try {
                    val loader = WindowAreaController.Companion::class.java.classLoader
                    loader?.let {
                        SafeWindowAreaComponentProvider(it).windowAreaComponent
                    }
                } catch (e: Throwable) {
                    if (BuildConfig.verificationMode == VerificationMode.LOG) {
                        Log.d(WindowAreaController.TAG, "Failed to load WindowExtensions")
                    }
                    null
                }.let { component ->
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && component != null && ExtensionsUtil.safeVendorApiLevel >= 3) {
                        WindowAreaControllerImpl()
                    } else {
                        EmptyWindowAreaControllerImpl()
                    }
                }
            }

            23 -> {
                try {
                    val loader = WindowInfoTracker::class.java.classLoader
                    // Returns null when the class loader, the layout component or any step throws.
                    // Otherwise it picks a backend by vendor level: 9+ uses Api9, 6–8 Api6, 2–5
                    // Api2, 1 Api1, and anything lower Api0. For example, level 7 selects
                    // ExtensionWindowBackendApi6.
                    loader?.let { classLoader ->
                        SafeWindowLayoutComponentProvider(classLoader, ConsumerAdapter(classLoader))
                            .windowLayoutComponent
                            ?.let { component ->
                                val adapter = ConsumerAdapter(classLoader)
                                val vendorApiLevel = ExtensionsUtil.safeVendorApiLevel
                                when {
                                    vendorApiLevel >= 9 -> ExtensionWindowBackendApi9(component, adapter)
                                    vendorApiLevel >= 6 -> ExtensionWindowBackendApi6(component, adapter)
                                    vendorApiLevel >= 2 -> ExtensionWindowBackendApi2(component, adapter)
                                    vendorApiLevel == 1 -> ExtensionWindowBackendApi1(component, adapter)
                                    else -> ExtensionWindowBackendApi0()
                                }
                            }
                    }
                } catch (e: Throwable) {
                    null
                }
            }

            24 -> {
                // Wall-clock milliseconds at the moment of the call, returned boxed as Any, so
                // each invocation gives a fresh timestamp.
                System.currentTimeMillis()
            }

            25 -> {
                // This case and the next three, plus the fallback branch, return the shared
                // defaults objects of the design-system scales.
                ColorPalette.defaults
            }

            26 -> {
                ImageSettings.defaults
            }

            27 -> {
                SpacingScale.defaults
            }

            28 -> {
                TypographyScale.defaults
            }

            else -> {
                ShapeScale.defaults
            }
        }
    }
}
