/*
 * Turns a view click into one action chosen by the integer kind, casting the untyped target to the
 * type that kind expects, so a target of the wrong type throws ClassCastException. The actions are
 * popping the report screen's back stack, clicking a native ad, retrying the bonus load, offering
 * a rewarded video, cancelling a web dialog and applying search filters. Any other kind is run as
 * a function with no arguments.
 */
package app.feedback

import android.view.View
import app.analytics.AnalyticsManager
import app.chat.model.PhotoQueue
import app.di.SessionStore
import R.AdManager
import app.search.SearchFilterDialog
import app.ads2.Analytics
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.dalralin.android.MyActivity
import com.dalralin.android.bonus.BonusFragment
import com.dalralin.android.purchase.PremiumBannerFragment

// Runs one of several click actions, selected by kind, on the given target
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View?) {
		when (kind) {
			0 -> {
				// GeneralReasonFragment's next button uses kind 0: it logs the click, then pops
				// the child back stack of the ReportFeedbackFragment held by helper; if helper is
				// null, only the log happens.
				AnalyticsManager.getInstance().trackClick()
				(target as GeneralReasonFragment).helper?.also { helper ->
					(helper.target as ReportFeedbackFragment).childFragmentManager.popBackStack()
				}
			}

			1 -> (target as MaxNativeAd).performClick()
			3 -> (target as BonusFragment).also { fragment ->
				AnalyticsManager.getInstance().trackClick()
				// The retry button: shows the progress again and restarts the profile load.
				fragment.setState(1)
				fragment.loader.resume()
			}

			// This only runs when the banner has a listener. It dismisses the banner, then asks
			// for a rewarded video with the listener's activity; the listener is passed as ad
			// callbacks only if it has that type, otherwise null.
			6 -> (target as PremiumBannerFragment).listener?.also { listener ->
				(listener.banner as PremiumBannerFragment).dismiss()
				AdManager.showRewardedVideo(listener.activity as MyActivity, false, true, "reward_bonusAdChat", listener as? app.ads5.AdCallbacks)
			}

			7 -> (target as com.facebook.internal.WebDialog).cancel()
			12 -> (target as SearchFilterDialog).also { filterDialog: SearchFilterDialog ->
				Analytics.logEvent(null, "search_search_clicked")
				AnalyticsManager.getInstance().trackClick()
				// If both toggles match, as when both are off, both are turned on. One on and one
				// off is kept as it is.
				if (filterDialog.manToggle.isChecked == filterDialog.womanToggle.isChecked) {
					filterDialog.womanToggle.isChecked = true
					filterDialog.manToggle.isChecked = true
				}
				filterDialog.filter.also { settings: PhotoQueue ->
					val womanChecked = filterDialog.womanToggle.isChecked
					val manChecked = filterDialog.manToggle.isChecked
					val onlineChecked = filterDialog.onlineSwitch.isChecked
					// The first and second slider values become the minimum and maximum age, cut
					// to Int, so 18.0 and 35.0 give 18 and 35.
					val minAge = filterDialog.ageSlider.values[0].toInt()
					val maxAge = filterDialog.ageSlider.values[1].toInt()
					// The limit of 5 and the distance of 100 are fixed and do not depend on the
					// dialog.
					settings.limit = 5
					settings.woman = womanChecked
					settings.man = manChecked
					settings.online = onlineChecked
					settings.minAge = minAge
					settings.maxAge = maxAge
					settings.distance = 100
				}
				// The filter is stored in the session before the presenter retries and the dialog
				// closes; a null presenter or dialog is skipped.
				SessionStore.getInstance().searchFilter = filterDialog.filter
				filterDialog.presenter?.onRetry()
				filterDialog.dialog?.dismiss()
			}

			// Kinds 2, 4, 5, 8 to 11 and 13 to 15 stand in ClickHandlerLibraryParts.
			else -> (target as Function0<*>).invoke()
		}
	}
}
