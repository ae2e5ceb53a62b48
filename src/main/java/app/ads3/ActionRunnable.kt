/*
 * Runs when a card swipe finishes: resets the front card, then increments a like or dislike
 * counter kept in SharedPreferences and, once it reaches its configured threshold, tries to show
 * the matching interstitial, reporting each case where none is shown.
 */
package app.ads3

import R.AdManager
import app.ads2.Analytics
import app.ads2.PurchaseTracker
import app.ads2.ShowDenyReason
import app.di.AppConfig
import app.brivofen.BrivoFenFragment

/**
 * The swipe end of the hot-or-not card (kind 1): counts the like or dislike and shows the
 * interstitial when its threshold is reached. The library kinds that the shrinker merged into this
 * class stay in ActionRunnableLibraryParts, out of the build.
 */
class ActionRunnable(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {
    override fun run() {
        // Only kind 1 has work; any other kind makes run a no-op.
        when (kind) {
            1 -> {
                val frag = target as BrivoFenFragment
                // A detached fragment skips all of this, counters included.
                if (frag.isAdded) {
                    // Layer type 0 is LAYER_TYPE_NONE; swipe transforms are undone before the card
                    // is recycled.
                    frag.frontCard.setLayerType(0, null)
                    frag.frontCard.setRotation(0f)
                    frag.frontCard.setAlpha(1f)
                    frag.recycleCard()
                    frag.setButtonsEnabled(true)

                    val app = frag.cuApplication
                    // flag true counts a like, false a dislike; both branches follow the same
                    // steps with their own key and threshold.
                    if (flag) {
                        var liked = app.prefs.getInt("brivoFenLikedProfileAmount", 0)
                        liked++
                        app.prefs.edit().putInt("brivoFenLikedProfileAmount", liked).apply()
                        // When ads are not allowed the counter is still incremented, so it can
                        // already be over the threshold once ads return.
                        if (!AdManager.isAllowed()) {
                            PurchaseTracker.trackInterMissing(ShowDenyReason.ADS_IS_NOT_ALLOWED, AppConfig.interBrivofenLikeAd.key as String)
                        } else {
                            // apply updates the in-memory preferences at once, so this read sees
                            // the value written just above.
                            val ccurrLiked = app.prefs.getInt("brivoFenLikedProfileAmount", 0)
                            if (ccurrLiked >= AppConfig.likeAmountBeforeAd) {
                                // Example with a threshold of 5: the fifth like shows the ad and
                                // resets the count to 0; if no ad is shown the count stays at 5,
                                // so the sixth like tries again.
                                if (frag.hostActivity.showInterstitial(AppConfig.interBrivofenLikeAd)) {
                                    app.prefs.edit().putInt("brivoFenLikedProfileAmount", 0).apply()
                                } else {
                                    Analytics.logEvent(null, "ad_inter_noAdForShowing")
                                }
                            } else {
                                PurchaseTracker.trackInterMissing(ShowDenyReason.COOLDOWN, AppConfig.interBrivofenLikeAd.key as String)
                            }
                        }
                    } else {
                        var disliked = app.prefs.getInt("brivoFenDislikedProfileAmount", 0)
                        disliked++
                        app.prefs.edit().putInt("brivoFenDislikedProfileAmount", disliked).apply()
                        if (!AdManager.isAllowed()) {
                            PurchaseTracker.trackInterMissing(ShowDenyReason.ADS_IS_NOT_ALLOWED, AppConfig.interBrivofenDislikeAd.key as String)
                        } else {
                            val ccurrDisliked = app.prefs.getInt("brivoFenDislikedProfileAmount", 0)
                            if (ccurrDisliked >= AppConfig.dislikeAmountBeforeAd) {
                                if (frag.hostActivity.showInterstitial(AppConfig.interBrivofenDislikeAd)) {
                                    app.prefs.edit().putInt("brivoFenDislikedProfileAmount", 0).apply()
                                } else {
                                    Analytics.logEvent(null, "ad_inter_noAdForShowing")
                                }
                            } else {
                                PurchaseTracker.trackInterMissing(ShowDenyReason.COOLDOWN, AppConfig.interBrivofenDislikeAd.key as String)
                            }
                        }
                    }
                    frag.viewedLimitReached = false
                    frag.updateAiVisibility()
                }
            }
        }
    }
}
