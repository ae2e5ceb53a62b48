package app.feedback

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.actions.ActionHolder
import app.analytics.AnalyticsManager
import app.common.ToolbarTextView
import app.chat.model.PhotoQueue
import app.di.SessionStore
import app.rewards.AdManager
import app.search.SearchFilterDialog
import app.targets.ViewTarget
import app.terms.TermsCoroutine
import app.terms.TermsFragment
import app.ads2.Analytics
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity
import com.dalralin.android.bonus.BonusFragment
import com.dalralin.android.profile.AvatarViewHolder
import com.dalralin.android.profile.PhotoPageViewHolder
import com.dalralin.android.purchase.PremiumBannerFragment
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import kotlinx.coroutines.launch

// Runs one of several click actions, selected by kind, on the given target
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {

	/**
	 * Kind selects both the cast of target and the action taken, so a kind paired with the wrong
	 * target type throws ClassCastException.
	 */
	override fun onClick(view: View?) {
		when (kind) {
			// This pops the feedback fragment's child back stack, so the back button returns to
			// the previous step.
			0 -> {
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				(target as GeneralReasonFragment).helper?.also { helper ->
					(helper.target as ReportFeedbackFragment).childFragmentManager.Q()
				}
			}

			1 -> MaxNativeAdView.b(target as MaxNativeAd, view)
			2 -> TTWebsiteActivity.b(target as TTWebsiteActivity, view)
			3 -> (target as BonusFragment).also { fragment ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				fragment.controller.onClaimClicked()
				fragment.controller.close()
			}

			4 -> (target as AvatarViewHolder).also { holder ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				holder.owner.clickListener.onItemClicked(holder.adapterPosition, true)
			}

			5 -> (target as PhotoPageViewHolder).also { holder ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				holder.owner.photoClickListener?.onItemClicked(holder.adapterPosition, false)
			}

			6 -> (target as PremiumBannerFragment).listener?.also { listener ->
				MyActivity.state
				(listener.banner as PremiumBannerFragment).dismiss()
				AdManager.showRewardedAd(listener.activity as MyActivity, false, true, "reward_bonusAdChat", com.google.android.material.shape.e_2())
			}

			7 -> (target as com.facebook.internal.X_2).cancel()
			8 -> (target as com.google.android.material.datepicker.p).j()
			9 -> MoreOfferContainerView.c(target as MoreOfferContainerView, view)
			10 -> SoundImageView.b(target as SoundImageView, view)
			11 -> (target as TermsFragment).also { fragment ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				// Both boxes must be ticked; only then is agreement saved and the screen closed.
				if ((fragment.binding.firstCheckBox as CheckBox).isChecked && (fragment.binding.secondCheckBox as CheckBox).isChecked) {
					(fragment.binding.errorText as TextView).visibility = 4
					ToolbarTextView.getInstance().getPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).apply()
					fragment.getHostActivity().finish()
				} else {
					(fragment.binding.errorText as TextView).visibility = 0
					fragment.lifecycleScope.launch(block = TermsCoroutine(fragment, null))
				}
			}
			12 -> (target as SearchFilterDialog).also { filterDialog: SearchFilterDialog ->
				Analytics.logEvent(null, "search_search_clicked")
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				// When both toggles are on or both are off, both are turned on, so an empty choice
				// searches both.
				if (filterDialog.manToggle.isChecked == filterDialog.womanToggle.isChecked) {
					filterDialog.womanToggle.isChecked = true
					filterDialog.manToggle.isChecked = true
				}
				filterDialog.filter.also { settings: PhotoQueue ->
					val isChecked = filterDialog.womanToggle.isChecked
					val isChecked2 = filterDialog.manToggle.isChecked
					val isChecked3 = filterDialog.onlineSwitch.isChecked
					// The slider's two thumbs give the lower and upper age bounds, for example
					// 18.0 and 30.0 become 18 and 30.
					val value = filterDialog.ageSlider.values[0].toInt()
					val value2 = filterDialog.ageSlider.values[1].toInt()
					// The limit and maximum distance are fixed here and do not come from the
					// dialog.
					settings.limit = 5
					settings.woman = isChecked
					settings.man = isChecked2
					settings.online = isChecked3
					settings.minAge = value
					settings.maxAge = value2
					settings.distance = 100
				}
				// Settings are refreshed before the search runs, so the presenter uses the new
				// values.
				SessionStore.getInstance().searchFilter = filterDialog.filter
				filterDialog.presenter?.onRetry()
				filterDialog.dialog?.dismiss()
			}

			// Kind 13 only performs the cast and takes no further action.
			13 -> target as ViewTarget

			14 -> (target as ActionHolder).callback.invoke()
			15 -> (target as io.bidmachine.n).invoke()
			else -> (target as Function0<*>).invoke()
		}
	}
}
