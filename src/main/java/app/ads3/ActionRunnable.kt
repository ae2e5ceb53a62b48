package app.ads3

import R.AdManager
import android.webkit.WebView
import app.ads2.Analytics
import app.ads2.PurchaseTracker
import app.ads2.ShowDenyReason
import app.di.AppConfig
import app.brivofen.BrivoFenFragment
import com.applovin.impl.n4_2
import com.applovin.impl.p8_2
import com.ironsource.Kf
import events.FlagChangedEvent
import reporting.Logger2
import session.SessionHost

class ActionRunnable(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dep = target as ChipDimens
                val info = dep.listener.owner
                // The event is sent only on a real change, so repeated posts of the same value
                // stay silent.
                if (info.flagEnabled != flag) {
                    info.flagEnabled = flag
                    val ev = FlagChangedEvent(flag, 1)
                    info.listeners.sendEvent(23, ev)
                }
            }
            1 -> {
                val frag = target as BrivoFenFragment
                // A detached fragment is skipped, since its views and host activity are no longer
                // usable.
                if (frag.isAdded) {
                    // Card state is reset before recycling: layer type 0 drops the hardware layer,
                    // and rotation and alpha return to neutral.
                    frag.frontCard.setLayerType(0, null)
                    frag.frontCard.setRotation(0f)
                    frag.frontCard.setAlpha(1f)
                    frag.recycleCard()
                    frag.setButtonsEnabled(true)

                    val app = frag.cuApplication
                    // True counts a like, false a dislike; each has its own counter, threshold and
                    // ad placement.
                    if (flag) {
                        // The counter still goes up when ads are not allowed, so it keeps growing
                        // until an ad can be shown.
                        var liked = app.prefs.getInt("brivoFenLikedProfileAmount", 0)
                        liked++
                        app.prefs.edit().putInt("brivoFenLikedProfileAmount", liked).apply()
                        if (!AdManager.isAllowed()) {
                            PurchaseTracker.trackInterMissing(ShowDenyReason.ADS_IS_NOT_ALLOWED, AppConfig.interBrivofenLikeAd.placement as String)
                        } else {
                            val ccurrLiked = app.prefs.getInt("brivoFenLikedProfileAmount", 0)
                            // Example: with a threshold of 5, the fifth like tries an interstitial
                            // and earlier likes are logged as cooldown.
                            if (ccurrLiked >= AppConfig.likeAmountBeforeAd) {
                                if (frag.hostActivity.showInterstitial(AppConfig.interBrivofenLikeAd)) {
                                    // The counter is reset only when the ad was actually shown;
                                    // otherwise the next like tries again.
                                    app.prefs.edit().putInt("brivoFenLikedProfileAmount", 0).apply()
                                } else {
                                    Analytics.logEvent(null, "ad_inter_noAdForShowing")
                                }
                            } else {
                                PurchaseTracker.trackInterMissing(ShowDenyReason.COOLDOWN, AppConfig.interBrivofenLikeAd.placement as String)
                            }
                        }
                    } else {
                        var disliked = app.prefs.getInt("brivoFenDislikedProfileAmount", 0)
                        disliked++
                        app.prefs.edit().putInt("brivoFenDislikedProfileAmount", disliked).apply()
                        if (!AdManager.isAllowed()) {
                            PurchaseTracker.trackInterMissing(ShowDenyReason.ADS_IS_NOT_ALLOWED, AppConfig.interBrivofenDislikeAd.placement as String)
                        } else {
                            val ccurrDisliked = app.prefs.getInt("brivoFenDislikedProfileAmount", 0)
                            if (ccurrDisliked >= AppConfig.dislikeAmountBeforeAd) {
                                if (frag.hostActivity.showInterstitial(AppConfig.interBrivofenDislikeAd)) {
                                    app.prefs.edit().putInt("brivoFenDislikedProfileAmount", 0).apply()
                                } else {
                                    Analytics.logEvent(null, "ad_inter_noAdForShowing")
                                }
                            } else {
                                PurchaseTracker.trackInterMissing(ShowDenyReason.COOLDOWN, AppConfig.interBrivofenDislikeAd.placement as String)
                            }
                        }
                    }
                    // This runs on every swipe, shown ad or not, and then the AI control
                    // visibility is refreshed.
                    frag.viewedLimitReached = false
                    frag.updateAiVisibility()
                }
            }
            2 -> com.applovin.impl.adview.a_2.b(target as com.applovin.impl.adview.a_2, flag)
            3 -> n4_2.r(target as n4_2, flag)
            4 -> p8_2.e(target as WebView, flag)
            5 -> Kf.c(target as Runnable, flag)
            6 -> com.mbridge.msdk.system.a_2.d(target as com.mbridge.msdk.system.a_2, flag)
            else -> {
                val owner = target as SessionHost
                // Failures while toggling the session are logged, never propagated, so the posting
                // thread keeps running.
                try {
                    val session = owner.session
                    if (session != null) {
                        val logger = session.controller
                        logger.enabled = flag
                        val cb = logger.callback
                        if (cb != null) {
                            // With a callback present, the listener is told first and the change
                            // is notified only once the callback has started; without one, the
                            // controller refreshes itself.
                            if (flag) cb.listener.onEnabled() else cb.listener.onDisabled()
                            if (cb.started.get()) cb.notifyChanged(flag)
                        } else {
                            logger.refresh()
                        }
                    }
                } catch (x: Throwable) {
                    Logger2.logError(x)
                }
            }
        }
    }
}
