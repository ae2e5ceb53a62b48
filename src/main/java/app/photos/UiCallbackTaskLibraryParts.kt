/*
 * Runs one action per call, chosen by code, on a target and an argument fixed at construction.
 * Codes 1 to 11 hand a font, or a credential result or error, to its callback, reaching it either
 * through a controller or directly. Code 13 performs one step of an ad waterfall for a single ad
 * unit: it stops the chain, skips the unit or starts the unit's load. Codes 14 to 20 pass the pair
 * to static methods, and code 21 clears the local state of a removed account.
 */
package app.photos

import android.graphics.Typeface
import android.text.TextUtils
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.content.res.ResourcesCompat
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.GetRestoreCredential.CredentialProviderGetDigitalCredentialController
import androidx.lifecycle.DispatchQueue
import app.codec.DispatchTask
import ads.waterfall.AdLoadListener
import ads.waterfall.WaterfallLoader2
import ads.waterfall.AdLoadedCallback
import ads.waterfall.AdCallback
import ads.waterfall.InternalAd
import ads.core.AdError
import ads.util.Logger2
import ads.util.TaskExecutor
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.p2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import kotlin.jvm.internal.Ref
import android.util.Log
import app.ads5.AdapterLog
import app.ads2.Analytics
import R.AdManager
import app.di.BaseFragment
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.profile.ProfileData
import com.dalralin.android.profile.ProfileFragment2
import app.tasks.DeleteAccountRequest

/**
 * The codes of UiCallbackTask that belong to library code the shrinker merged into it (androidx
 * credentials Play services controllers through members the real classes do not have, a lifecycle
 * DispatchQueue, the BidMachine waterfall load step, AppLovin fullscreen, ad view and native ad
 * internals), and two app codes that nothing builds (0 binds a confirmed-email view model that no
 * file holds; 21 is the account removal that requests.DeleteAccountRequest does in the build): no
 * app code builds these codes, so they stay out of the build (build-excluded.txt).
 *
 * Runnable that runs one action, picked by code. target is cast to the type
 * that branch expects and argument carries its argument. A mismatched pair fails with
 * ClassCastException when run is called, not when the task is built.
 */
class UiCallbackTaskLibraryParts(
    val code: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * The unchecked generic casts in codes 3, 8, 10 and 11 need the suppression. Only codes 0 to
     * 21 have a branch; any other value matches nothing, and run returns without acting.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Codes 0 to 28 are handled below. Any other value falls to the avatar branch at the end.
        when (code) {
            0 -> {
                // Stores the profile before binding, so the three binder calls read the same
                // object.
                val uiWrapper = ((target as ConfirmedEmailEvent).viewModel as ConfirmedEmailViewModel)
                val data = argument as ProfileData
                uiWrapper.profile = data
                // showProfile gets the argument, while fillProfile and applyProfile read the field
                // that was just set to it.
                uiWrapper.profileBinder.showProfile(data)
                uiWrapper.profileBinder.fillProfile(uiWrapper.profile)
                uiWrapper.profileBinder.applyProfile(uiWrapper.profile)
            }

            1 -> {
                val obj = target as ResourcesCompat.FontCallback
                // A null argument fails at this cast, since Typeface is non-nullable here.
                val data = argument as Typeface
                obj.onFontRetrieved(data)
                return
            }

            2 -> {
                // Codes 2, 3 and 4 share the sign-in controller as target and differ only in the
                // payload: a response, an exception wrapped in a ref, or an unknown-error
                // exception.
                val cred = argument as GetCredentialResponse
                val it = (target as CredentialProviderBeginSignInController).h()
                it.onResult(cred)
                return
            }

            3 -> {
                // The exception arrives wrapped in a Ref.ObjectRef, so the callback gets its
                // element. That element is whatever the ref held when this task ran.
                val exc = argument as Ref.ObjectRef<GetCredentialException>
                val pCanPopVal = (target as CredentialProviderBeginSignInController).h()
                pCanPopVal.onError(exc.element)
                return
            }

            4 -> {
                val exc = argument as GetCredentialUnknownException
                val pCanPopVal = (target as CredentialProviderBeginSignInController).h()
                pCanPopVal.onError(exc)
                return
            }

            5 -> {
                // Codes 5 and 6 reach the password controller's callback field, 5 for an error and
                // 6 for a result.
                val obj = target as CredentialProviderCreatePasswordController
                val exc = argument as CreateCredentialException
                val pCanPopVal = obj.callback
                pCanPopVal.onError(exc)
                return
            }

            6 -> {
                val createPasswordResponse = argument as CreatePasswordResponse
                val obj = target as CredentialProviderCreatePasswordController
                val pCanPopVal = obj.callback
                pCanPopVal.onResult(createPasswordResponse)
                return
            }

            7 -> {
                val createPublicKeyCredentialResponse = argument as CreatePublicKeyCredentialResponse
                // Code 7 is the result path for a public key credential.
                val obj = target as CredentialProviderCreatePublicKeyCredentialController
                val pCanPopVal = obj.callback
                pCanPopVal.onResult(createPublicKeyCredentialResponse)
                return
            }

            8 -> {
                // Generic callback with an untyped error. The cast to Any makes a null argument
                // fail here instead of inside onError.
                val _value = target as CredentialManagerCallback<Any?, Any>
                _value.onError(argument as Any)
                return
            }

            9 -> {
                // Code 9 takes the digital credential controller as target and passes the response
                // on.
                val getCredentialResponse = argument as GetCredentialResponse
                (target as CredentialProviderGetDigitalCredentialController).g().onResult(getCredentialResponse)
                return
            }

            10 -> {
                val exc = argument as GetCredentialException
                // Codes 10 and 11 take the callback itself as target rather than a controller.
                // Only the raw interface is checked at run time, not its type arguments.
                val pCanPopVal = target as CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                pCanPopVal.onError(exc)
                return
            }

            11 -> {
                val getCredentialResponse = argument as GetCredentialResponse
                val pCanPopVal = target as CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                pCanPopVal.onResult(getCredentialResponse)
                return
            }

            12 -> {
                target as DispatchQueue
                // This branch always throws once the cast succeeds.
                throw NullPointerException()
            }

            13 -> {
                // Code 13 handles one unit of the waterfall. It stops the chain when enough
                // better-priced ads are loaded, skips the unit when no ad object can be made, and
                // otherwise starts the unit's load.
                val waterfallLoader = target as WaterfallLoader2
                
                // Ad unit to process
                val m_fDownValue = argument as Waterfall.Configuration.AdUnit
                
                // Check if self waterfall already has InternalAd with better price
                val m_x = waterfallLoader.waterfallId
                
                // Early stop: the registry already holds an ad of this format priced at or above
                // this unit, and the loaded count has reached targetCount. Example: a loaded ad at
                // 2.0, this unit at 1.5 and 3 loaded with a target of 3 means no further load.
                val res = waterfallLoader.adRegistry.getLoadedAd(waterfallLoader.adsFormat)
                // All three tests must hold to stop. With no loaded ad, with this unit priced
                // above the loaded one (2.5 against 2.0), or with fewer loaded than targetCount (2
                // of 3), the unit is loaded instead.
                if (res != null && m_fDownValue.price <= res.adUnit.price && waterfallLoader.adRegistry.countLoaded(waterfallLoader.adsFormat) >= waterfallLoader.targetCount) {
                    // The callback is posted before the units are marked and finish is called. The
                    // order in which they run depends on the executor.
                    Logger2.post(waterfallLoader.executor, AdCallback(waterfallLoader, 2))

                    // Mark 'adUnit' as skipped
                    waterfallLoader.recordResult(m_fDownValue, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)

                    // Skip rest Ad Units with low price
                    for (item in waterfallLoader.pendingAdUnits) {
                        // Every unit still pending is marked skipped too, so the result lists each
                        // configured unit once before finish.
                        waterfallLoader.recordResult(item as Waterfall.Configuration.AdUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                    }

                    // finish runs only after this unit and every pending unit have a skipped
                    // result.
                    waterfallLoader.finish()
                    return
                }

                var companion: InternalAd? = null
                try {
                    val adFactory = waterfallLoader.adFactory
                    val application = waterfallLoader.application
                    val appId = waterfallLoader.appId
                    val logRepository = waterfallLoader.adsFormat
                    // This is the callback handed to the factory, built from the loader with code
                    // 7.
                    val logCache2 = LogCacheParamsAction(waterfallLoader, 7)

                    // The factory may return null or throw; both lead to a skip and loadNext,
                    // handled below and in the catch.
                    companion = adFactory.createAd(application, appId, logRepository, m_fDownValue, logCache2)
                    // A null ad counts as a skip with an error, and the waterfall moves on, so one
                    // bad unit does not stall the chain.
                    if (companion == null) {
                        // This path posts AdCallback with code 3, while the early stop above posts
                        // code 2.
                        Logger2.post(waterfallLoader.executor, AdCallback(waterfallLoader, 3))

                        waterfallLoader.recordResult(
                            m_fDownValue,
                            Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                            null,
                            AdError.withMessage("Can't create InternalAd")
                        )
                        // The chain goes on to the next unit, and this path returns before the
                        // tagging and load steps.
                        waterfallLoader.loadNext(null)
                        return
                    }

                    // The extras are only tagged when the waterfall id is non-empty. The unit id
                    // is added alongside it.
                    if (!TextUtils.isEmpty(m_x)) {
                        // The keys are fixed; the values are the waterfall id and this unit's
                        // adUnitId.
                        val adData = companion.extras
                        adData.put("gam_waterfall_id", m_x)
                        adData.put("gam_ad_unit_id", m_fDownValue.adUnitId)
                    }

                    val loaderContext = waterfallLoader.context
                    val loadListener = AdLoadListener(waterfallLoader)
                    // AdLoadedCallback with code 1 is posted on the ad's own executor before the
                    // load is handed to TaskExecutor.
                    val loadCallback = AdLoadedCallback(companion, 1)
                    Logger2.post(companion.executor, loadCallback)

                    val context = loaderContext.applicationContext
                    // The load runs on TaskExecutor with the application context, so the ad does
                    // not keep a reference to a short-lived context. Results reach loadListener.
                    TaskExecutor.execute(DispatchTask(companion, context, loadListener, false, 18))
                    // The load-start event is tracked after the load has been scheduled, not after
                    // it finishes.
                    waterfallLoader.trackEvent(TrackEventType.AdUnitLoadStart, companion.adUnit, companion, null)
                    return
                } catch (e: Throwable) {
                    // Any Throwable from createAd through trackEvent lands here. It is logged and
                    // recorded as a skip with its cause, and the chain then advances, as in the
                    // null-ad path.
                    Logger2.logError(e)

                    waterfallLoader.recordResult(
                        m_fDownValue,
                        Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                        null,
                        AdError.withCause("Exception loading InternalAd object", e)
                    )
                    waterfallLoader.loadNext(null)
                }
            }

            // Codes 14 to 20 only cast the pair and pass both to a static method of the target's
            // class, so a wrong pair fails at the cast. The Long here is unboxed for the call, so
            // a null argument also fails.
            14 -> {
                AppLovinFullscreenActivity.e(target as AppLovinFullscreenActivity, argument as Long)
                return
            }

            15 -> {
                val arg = argument as p2_2
                val pCanPopVal = target as AppLovinFullscreenActivity
                AppLovinFullscreenActivity.f(pCanPopVal, arg)
                return
            }

            16 -> {
                // Codes 16, 17 and 18 share this target type and differ in the argument: a
                // MotionEvent, a WebView or an AppLovinAd.
                val obj = target as com.applovin.impl.adview.a_2
                val ad = argument as MotionEvent
                com.applovin.impl.adview.a_2.a(obj, ad)
                return
            }

            17 -> {
                val obj = target as com.applovin.impl.adview.a_2
                val flVar = argument as WebView
                com.applovin.impl.adview.a_2.s(obj, flVar)
                return
            }

            18 -> {
                val obj = target as com.applovin.impl.adview.a_2
                val ad = argument as AppLovinAd
                com.applovin.impl.adview.a_2.o(obj, ad)
                return
            }

            19 -> {
                val bVar = target as com.applovin.impl.sdk.nativeAd.b_2
                val p0 = argument as AppLovinNativeAdImpl
                com.applovin.impl.sdk.nativeAd.b_2.e(bVar, p0)
                return
            }

            20 -> {
                // Code 20 takes the adapter's ad view listener as target.
                val obj = target as AppLovinAdapterAdViewListener
                val ad = argument as AppLovinAd
                AppLovinAdapterAdViewListener.a(obj, ad)
                return
            }
            21 -> {
                // Code 21 expects the DeleteAccountRequest as target and the removed account's id
                // as a String argument. It updates the removed list, wipes the session, then
                // resets the UI and ad state.
                val delete = target as DeleteAccountRequest
                // A ClassCastException occurs if owner is not a ProfileFragment2.
                val fragment: BaseFragment = delete.owner as ProfileFragment2

                val cuApplication: CuApplication = fragment.cuApplication
                // Appends the removed id to a ';'-delimited list. The default is an empty string,
                // so the first removal still produces a string.
                val removedAccounts = cuApplication.preferences().getString("removedAccounts", "")
                // The stored list, the id and two ';' separators go to this call, and its result
                // replaces the stored value.
                val out = androidx.datastore.preferences.protobuf.a_2.E(
                    removedAccounts, ";", argument as String, ";"
                )
                cuApplication.preferences().edit().putString("removedAccounts", out).apply()

                // The session store is reached through its shared instance, not through the
                // fragment.
                val sessionStore = SessionStore.getInstance()
                val sessionPrefs = sessionStore.preferences()
                // The session prefs are cleared and the in-memory ids are nulled before persist,
                // so the saved session holds no user or token.
                sessionPrefs.edit().clear().apply()
                sessionStore.userId = null
                sessionStore.authToken = null
                sessionStore.persist()

                // The controller is reset after the session is cleared. The Toast and analytics
                // event follow.
                fragment.controller.reset()

                // The Toast uses the application as its context, not the fragment's activity.
                Toast.makeText(
                    fragment.cuApplication,
                    app.dalralin.cotparta.R.string.toast_account_removed,
                    Toast.LENGTH_LONG
                ).show()
                // Clears the banner config so no ads are set up for the deleted account.
                AdManager.bannerConfig = null

                // The log line and the AdapterLog entry are written only when an adapter is set;
                // nothing else depends on it.
                if (AdManager.adapter != null) {
                    Log.e(
                        "FenlavikAdapter",
                        "It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet"
                    )
                    AdapterLog.log("It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet")
                }

                // The analytics event is the last step, after the preferences, session, controller
                // and banner config have been reset.
                Analytics.logEvent(null, "userProfile_deletedAcc")
                return
            }
        }
    }
}
