/*
 * Runs ad actions from the show screen, selected by which: 0 interstitial, 1 rewarded video, 2
 * banner into bannerContainer, 3 native ad at the size picked in nativeSizeSpinner, other values
 * the app-open check. Each branch casts fragment.activity to Activity, so the fragment must be
 * attached; a null activity makes the cast throw.
 */
package ui.home

import ads.AdManager
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.Toast
import com.fenlavik.android.manager.R
import com.fenlavik.android.manager.ui.AdaShowFragment
import core.AdLogger
import core.AdType
import core.NativeAdSize

class AdaShowClickListener(val fragment: AdaShowFragment, val which: Int) :
	View.OnClickListener
{
	override fun onClick(v: View) {
		when (which) {
			0 -> {
				(fragment.activity as Activity).let {
					AdManager.showInterstitial(it, null)
				}
			}
			1 -> {
				(fragment.activity as Activity).let {
					AdManager.showRewardedVideo(it, true, false, null, null)
				}
			}
			2 -> {
				(fragment.activity as Activity).let {
					AdManager.showBanner(it, fragment.binding.bannerContainer as FrameLayout, null)
				}
			}
			3 -> {
				with(fragment.binding) {
					(nativeSizeSpinner as Spinner).selectedItem.let {
						// Any spinner text other than the three listed names falls back to MEDIUM,
						// so "medium" or an unexpected label both give NativeAdSize.MEDIUM.
						val size = when (it as String) {
							"SMALL" -> NativeAdSize.SMALL
							"LARGE" -> NativeAdSize.LARGE
							"MEDIUM" -> NativeAdSize.MEDIUM
							else -> NativeAdSize.MEDIUM
						}
						(fragment.activity as Activity).let { activity ->
							AdManager.loadNativeAd(activity, size)
						}
					}
				}
			}
			else -> {
				(fragment.activity as Activity).let {
					// This chain does not show an ad. It only logs a skip while a fullscreen ad is
					// showing. Otherwise, when the app-open stub is on and an app-open ad is
					// ready, it shows a toast and sets lastInterTime to now.
					if (AdManager.isAllowed()) {
						if (AdManager.adapter != null) {
							if (AdManager.isFullscreenAdShowing()) {
								AdLogger.log("Skipped AppOpenAds because fullscreen ad is showing")
							} else {
								if (AdManager.config.stubAppOpenAds) {
									if (AdManager.adapter?.isAdReady(AdType.APP_OPEN_ADS) == true) {
										AdLogger.log("Inter debug stub... but showing is fixed")
										Toast.makeText(it, R.string.inter_stub, Toast.LENGTH_SHORT)
											.show()
										AdManager.lastInterTime = System.currentTimeMillis()
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
