/*
 * Runs one of many unrelated callbacks chosen by methodId, taking the receiver from target and the
 * parameter from argument. Each branch casts both fields to the types it needs, so an id must be
 * paired with matching objects or run() throws ClassCastException. Ids 2 to 6 carry Facebook SDK
 * token refresh, login and app-event work, and 7 to 10 a call on a Crashlytics metadata object, an
 * intent handler and two Firebase Messaging tasks. Ids 11 to 27 forward to ironSource, Mintegral
 * and Unity Ads helpers, 28 reads an account state, and any other id publishes a video size to a
 * player.
 */
package com.dalralin.android.purchase

import app.misc.DeleteAccountRequest

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Pair
import android.widget.ImageView

import com.facebook.AccessToken
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.y5_2
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.InitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.properties.SdkProperties

import core.SdkState

import player.VideoSizeEvent

import app.image.ImageLoadQueue

import receiver.IntentHandler

import render.VideoEventDispatcher

import session.AccountState

import shield.CrashShield

import util.DeviceInfo

import video.VideoSizeInfo

import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The branches of com.dalralin.android.purchase.TaskRunnable that belong to library code which the
 * shrinker merged into the same class (Facebook access token refresh and app events, Firebase
 * Messaging and Crashlytics tasks, ironSource, Mintegral and Unity Ads callbacks, a Media3 video
 * size event), and the account-deletion branch whose session.AccountState no file holds. Their
 * types exist in no jar and no file of this tree and no app code constructs them; they keep their
 * ids.
 */
class TaskRunnableLibraryParts(
    @JvmField val methodId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * All three fields are fixed at construction, so every call to run() repeats the same branch
     * with the same objects.
     */
    override fun run() {
        when (this.methodId) {
            2 -> {
                // This cast does not check generic element types, so a list holding the wrong
                // pairs fails only when an element is used below.
                val pairList = this.target as ArrayList<Pair<com.facebook.u, com.facebook.A_2>>
                val batchResponse = this.argument as com.facebook.z_2
                // The queued pair callbacks run before any access token is rebuilt.
                for (pair in pairList) {
                    // An exception here leaves run() before the loop below starts, so no refresh
                    // flag in the response gets cleared.
                    pair.first.a(pair.second)
                }
                // Each element is cast at the top of the loop, outside the try, so a wrong element
                // throws before its flag is read; the flags of earlier elements have already been
                // cleared by then.
                val requests = batchResponse.d as ArrayList<*>
                for (refreshAccessTokenAppIdPair in requests) {
                    val refreshAccessTokenAppIdPair = refreshAccessTokenAppIdPair as com.facebook.c_2
                    // Read before the try so the finally block below has it to clear.
                    val refreshInProgress = refreshAccessTokenAppIdPair.g.d
                    // These values are read from field a; each fallback further down reads field b
                    // instead.
                    var accessTokenString = refreshAccessTokenAppIdPair.a.a
                    val expiresAt = refreshAccessTokenAppIdPair.a.c
                    val dataAccessExpirationTime = refreshAccessTokenAppIdPair.a.e as Long?
                    var newGraphDomain = refreshAccessTokenAppIdPair.a.b
                    // The finally block also runs on the continue below and on any exception, so
                    // refreshInProgress is always cleared for every request.
                    try {
                        val sdkState: SdkState = com.facebook.f_2.f
                        val cVat = sdkState.getManager().c
                        // When the manager's c is null, the whole rebuild is skipped, but the flag
                        // is still cleared.
                        if (cVat != null) {
                            val cVatUserId = sdkState.getManager().c?.i
                            val appIdUserId = refreshAccessTokenAppIdPair.b.i
                            // This is a reference comparison, not equals(). Requests whose user id
                            // object differs from the current one are skipped without changes.
                            if (cVatUserId !== appIdUserId) {
                                continue
                            }
                            // A new token is built only if the flag c is set, a token string came
                            // back, or an absolute expiry is present. Otherwise the current token
                            // is left as is.
                            if (refreshAccessTokenAppIdPair.c.get() || accessTokenString != null || expiresAt != 0) {
                                // Starts from b's expiry, which survives when both the absolute
                                // and the relative field are 0.
                                var expirationTime: Date? = refreshAccessTokenAppIdPair.b.a
                                // An absolute expiry in seconds takes precedence. For example,
                                // 1000 becomes 1,000,000 ms since the epoch. Only when it is 0 is
                                // the relative field d used.
                                if (expiresAt != 0) {
                                    expirationTime = Date(expiresAt * 1000L)
                                } else if (refreshAccessTokenAppIdPair.a.d != 0) {
                                    // Relative seconds are added to the current time. For example,
                                    // 3600 gives now + 3,600,000 ms.
                                    expirationTime = Date(
                                        Date().time + refreshAccessTokenAppIdPair.a.d * 1000L
                                    )
                                }
                                // A missing token string falls back to b's, so the new token
                                // carries one whenever b has one.
                                if (accessTokenString == null) {
                                    accessTokenString = refreshAccessTokenAppIdPair.b.e
                                }
                                // When c is set, the permission lists come from this request.
                                // Otherwise the current token's lists are kept. The same rule
                                // applies to the next two lists.
                                val newPermissions = if (refreshAccessTokenAppIdPair.c.get()) {
                                    refreshAccessTokenAppIdPair.d
                                } else {
                                    refreshAccessTokenAppIdPair.b.b
                                }
                                val newDeclinedPermissions = if (refreshAccessTokenAppIdPair.c.get()) {
                                    refreshAccessTokenAppIdPair.e
                                } else {
                                    refreshAccessTokenAppIdPair.b.c
                                }
                                val newExpiredPermissions = if (refreshAccessTokenAppIdPair.c.get()) {
                                    refreshAccessTokenAppIdPair.f
                                } else {
                                    refreshAccessTokenAppIdPair.b.d
                                }
                                // The source is never taken from this request; it always comes
                                // from b.
                                val newAccessTokenSource = refreshAccessTokenAppIdPair.b.f
                                if (newGraphDomain == null) {
                                    newGraphDomain = refreshAccessTokenAppIdPair.b.k
                                }
                                // Issued-at is the current time. The data access expiry is the
                                // value in seconds times 1000 when present (2000 gives 2,000,000
                                // ms) and b's value when null. The second and third arguments
                                // always come from b.
                                val expiredAccessToken = AccessToken(
                                    accessTokenString,
                                    refreshAccessTokenAppIdPair.b.h,
                                    refreshAccessTokenAppIdPair.b.i,
                                    newPermissions,
                                    newDeclinedPermissions,
                                    newExpiredPermissions,
                                    newAccessTokenSource,
                                    expirationTime,
                                    Date(),
                                    if (dataAccessExpirationTime != null) Date(dataAccessExpirationTime * 1000L) else refreshAccessTokenAppIdPair.b.j,
                                    newGraphDomain
                                )
                                sdkState.getManager().c(expiredAccessToken, true)
                            }
                        }
                    } finally {
                        refreshInProgress.set(false)
                    }
                }
            }
            3 -> {
                // Both casts run before the shield check and outside the try, so wrong types throw
                // out of run() instead of reaching CrashShield.
                val accessTokenAppId = this.target as com.facebook.appevents.b_2
                val appEvent = this.argument as com.facebook.appevents.e_2
                // When the class is shielded, the whole body is skipped. Any throwable inside is
                // passed to CrashShield instead of leaving run().
                if (!CrashShield.isShielded(com.facebook.appevents.h_2::class.java)) {
                    try {
                        val eventCollection = com.facebook.appevents.h_2.a
                        // Events are added while holding the collection's lock, so concurrent
                        // additions cannot interleave.
                        synchronized(eventCollection) {
                            // The safe call drops the event without a trace when no events state
                            // exists for this key.
                            eventCollection.getEventsState(accessTokenAppId)?.a(appEvent)
                        }
                        com.facebook.appevents.l_2.c
                        // More than 100 stored events cause an immediate flush unless flushing is
                        // EXPLICIT_ONLY. Otherwise at most one flush is scheduled 15 seconds
                        // later, and a pending one is not replaced.
                        if (SdkState.getFlushBehavior() != com.facebook.appevents.k.EXPLICIT_ONLY &&
                            com.facebook.appevents.h_2.a.eventCount() > 100
                        ) {
                            // This branch does not look at h_2.c. With non-explicit flushing and
                            // 101 stored events, a flush happens now even if a timed one is
                            // pending.
                            com.facebook.appevents.h_2.d(com.facebook.appevents.p.EVENT_THRESHOLD)
                        } else if (com.facebook.appevents.h_2.c == null) {
                            // Storing the future here is what makes the null check above refuse a
                            // second timer.
                            com.facebook.appevents.h_2.c = com.facebook.appevents.h_2.b.schedule(
                                com.facebook.appevents.h_2.d,
                                15L,
                                TimeUnit.SECONDS
                            )
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(com.facebook.appevents.h_2::class.java, e)
                    }
                }
            }
            4 -> {
                // Unlike id 3, the casts here sit inside the try, so a wrong type goes to
                // CrashShield instead of leaving run().
                if (!CrashShield.isShielded(com.facebook.appevents.h_2::class.java)) {
                    try {
                        com.facebook.appevents.i.b(
                            this.target as com.facebook.appevents.b_2?,
                            this.argument as com.facebook.appevents.z_2?
                        )
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(com.facebook.appevents.h_2::class.java, e)
                    }
                }
            }
            5 -> {
                // The context only opens the preferences below; logger sends the event.
                val context = this.target as Context
                val logger = this.argument as com.facebook.appevents.l_2

                val bundle = Bundle()
                // Rebuilt from zero on every run; 11 kits need bits 0 to 10, well within an Int.
                var kitsBitmask = 0

                // Must equal the length of both arrays below; a larger value indexes past them and
                // throws ArrayIndexOutOfBoundsException.
                val kitsNumber = 11

                val kitClassNames: Array<String> = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )

                val kitParameterNames: Array<String> = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included",
                )
                // Bit i stands for kitClassNames[i]. The two arrays must keep the same order and a
                // length of kitsNumber. Moving an entry changes the mask and triggers an extra
                // log. Example: only the first two classes present gives 0b11 = 3.
                for (i in 0 until kitsNumber) {
                    val kitClassName = kitClassNames[i]
                    val kitParameterName = kitParameterNames[i]
                    try {
                        // The class is only looked up. A missing class leaves its parameter out of
                        // the bundle and its bit clear.
                        Class.forName(kitClassName)
                        bundle.putInt(kitParameterName, 1)
                        kitsBitmask = kitsBitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        // The kit is not included in the app.
                    }
                }

                // Any code in this app that opens the same preference name reads and writes the
                // same stored mask.
                val preferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                val previousKitsBitmask = preferences.getInt("kitsBitmask", 0)
                // The event is logged only when the set of present kits differs from the stored
                // one. With no kits found, the mask 0 equals the default, so nothing is logged or
                // stored.
                if (previousKitsBitmask != kitsBitmask) {
                    // apply() writes asynchronously, so the comparison on the next run may still
                    // see the old value if it runs right away.
                    preferences.edit().putInt("kitsBitmask", kitsBitmask).apply()
                    // The bundle holds a key only for each kit that was found, each with the value
                    // 1.
                    logger.g(bundle, "fb_sdk_initialize")
                }
            }
            6 -> {
                // The casts run before the shield check, so a wrong type throws out of run(); the
                // Bundle held in logger goes to kc.b together with the event name.
                val kc = this.target as com.facebook.login.t
                val logger = this.argument as Bundle
                if (!CrashShield.isShielded(com.facebook.login.t::class.java)) {
                    try {
                        kc.b.a(logger, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(com.facebook.login.t::class.java, e)
                    }
                }
            }
            7 -> {
                // Both of the queue's fields are cast where they are used: store to the
                // Crashlytics h_2 type and events to a nullable String. A null argument list is
                // passed on as null.
                val queue = this.target as ImageLoadQueue
                (queue.store as com.google.firebase.crashlytics.internal.metadata.h_2).i(
                    queue.events as String?,
                    this.argument as List<*>?
                )
            }
            // A null intent is passed to the handler as is; only a wrong target type throws here.
            8 -> (this.target as IntentHandler).handle(this.argument as Intent?)
            9 -> {
                // The task's result type is String; whoever holds the task sees either the value
                // from a() or the caught exception.
                val taskCompletionSource = this.argument as TaskCompletionSource<String>
                FirebaseMessaging.k
                val firebaseMessage = this.target as FirebaseMessaging
                try {
                    // Any Exception is delivered through the task instead of propagating out of
                    // run(). Errors still propagate.
                    taskCompletionSource.setResult(firebaseMessage.a())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            10 -> {
                // Same pattern as id 9, here completing an Intent task from d().
                val taskCompletionSourceM = this.argument as TaskCompletionSource<Intent>
                val messagingM = this.target as com.google.firebase.messaging.l_2
                try {
                    taskCompletionSourceM.setResult(messagingM.d())
                } catch (e: Exception) {
                    taskCompletionSourceM.setException(e)
                }
            }
            // Ids 11 to 27 only cast and forward. The casts are to nullable types, so a null
            // target or argument reaches the helper as null, while an object of the wrong type
            // throws ClassCastException.
            11 -> IronSourceThreadManager.b(
                this.target as Runnable?,
                this.argument as CountDownLatch?
            )
            12 -> com.ironsource.sdk.controller.v.f(
                this.target as com.ironsource.sdk.controller.v?,
                this.argument as String?
            )
            13 -> com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(
                this.target as com.mbridge.msdk.config.component.info.provider.subprovider.a_2?,
                this.argument as com.mbridge.msdk.config.component.info.provider.listener.a_2?
            )
            14 -> com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b(
                this.target as com.mbridge.msdk.config.component.info.provider.subprovider.e_2?,
                this.argument as com.mbridge.msdk.config.component.info.provider.listener.a_2?
            )
            15 -> com.mbridge.msdk.config.component.info.provider.subprovider.e_2.a(
                this.target as com.mbridge.msdk.config.component.info.provider.subprovider.e_2?,
                this.argument as Context?
            )
            16 -> {
                // The nullable casts let a null WeiCpt or a null rule reach WeiCpt.g unchanged.
                val weiCpt = this.target as WeiCpt?
                val cappingRule = this.argument as com.mbridge.msdk.config.component.wei.model.a_2?

                WeiCpt.g(weiCpt, cappingRule)
            }
            // The target is an array of bitmaps and the argument the image view, the reverse of id
            // 18.
            17 -> com.mbridge.msdk.config.dynamic.utils.image.b_2.b(
                this.target as Array<Bitmap>?,
                this.argument as ImageView?
            )
            // Here the image view is the target and the shape object the argument.
            18 -> com.mbridge.msdk.config.dynamic.utils.image.b_2.i(
                this.target as ImageView?,
                this.argument as com.mbridge.msdk.video.dynview.shape.a_2?

            )
            // Unlike the neighbouring cases, argument is passed first and target second.
            19 -> com.mbridge.msdk.setting.i.a(
                this.argument as String?,
                this.target as com.mbridge.msdk.setting.i?
            )
            // The cast checks only that target is a Map; entries of other types pass unchecked.
            20 -> InlineStoreActivity.b(this.target as Map<String, String>?, this.argument as y5_2?)
            21 -> UnityAdsImplementation.c(
                this.target as IUnityAdsLoadListener?,
                this.argument as String?
            )

            // Ids 22 and 23 share the manager as target and differ in argument: bidding signals
            // here, a String for id 23.
            22 -> BiddingBaseManager.a(
                this.target as BiddingBaseManager?,
                this.argument as BiddingSignals?
            )

            23 -> BiddingBaseManager.b(
                this.target as BiddingBaseManager?,
                this.argument as String?
            )

            // Ids 24 and 25 share the operation state and differ in argument: a String here, a
            // show completion state for id 25.
            24 -> ShowOperationState.b(
                this.target as ShowOperationState?,
                this.argument as String?
            )

            25 -> ShowOperationState.d(
                this.target as ShowOperationState?,
                this.argument as UnityAds.UnityAdsShowCompletionState?
            )

            // Ids 26 and 27 take different listener types with the same String argument.
            26 -> SdkProperties.c(
                this.target as InitializationListener?,
                this.argument as String?
            )

            27 -> SdkProperties.b(
                this.target as IUnityAdsInitializationListener?,
                this.argument as String?
            )

            28 -> {
                // Both casts are to non-null types, so a null request or a null state throws here.
                val deleteAccountRequest = this.target as DeleteAccountRequest
                val accountState = deleteAccountRequest.state as AccountState

                accountState.listener.javaClass
            }
            else -> {
                // Every methodId not handled above, including negative ones, ends up here. Its
                // target must therefore be a VideoEventDispatcher.
                val dispatcher = this.target as VideoEventDispatcher
                DeviceInfo.sdkLevel
                // The player is reached through dispatcher.component; the dispatcher itself is not
                // used further.
                val player = dispatcher.component.player
                // Null is allowed: the player's size is then set to null and the event carries
                // null.
                val videoSize = this.argument as VideoSizeInfo?
                player.videoSize = videoSize
                // The player's videoSize is assigned before event 25 is sent, so listeners reading
                // it see the new value.
                player.listeners.sendEvent(25, VideoSizeEvent(videoSize))
            }
        }
    }
}
