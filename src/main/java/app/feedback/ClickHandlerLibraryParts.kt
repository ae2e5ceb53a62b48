/*
 * Sends a single View click to one of several targets, chosen by the kind number given at
 * construction. The stored target is cast to the type that kind expects when the click arrives.
 * Several kinds first record the click through AnalyticsManager and then call back into their
 * holder or fragment. Kinds without a branch, such as 0, 1, 3, 6, 7 and 12, ignore the click.
 */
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

/**
 * Click bodies that the shrinker merged into [ClickHandler] (kinds 2, 4, 5, 8 to 11 and 13 to 15):
 * Pangle, MBridge and Material internals and screens that no file of this tree defines. Kept here,
 * out of the build; nothing builds a ClickHandler with these kinds.
 */
class ClickHandlerLibraryParts(val target: Any, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View?) {
		when (kind) {
			2 -> TTWebsiteActivity.b(target as TTWebsiteActivity, view)
			4 -> (target as AvatarViewHolder).also { holder ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				// The adapter position is read at click time, so the listener gets the item's
				// current index. Unlike kind 5, this passes true as the second argument.
				holder.owner.clickListener.onItemClicked(holder.adapterPosition, true)
			}

			5 -> (target as PhotoPageViewHolder).also { holder ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				// The safe call skips the listener when no photo click listener is set, but the
				// click has already been counted.
				holder.owner.photoClickListener?.onItemClicked(holder.adapterPosition, false)
			}

			8 -> (target as com.google.android.material.datepicker.p).j()
			9 -> MoreOfferContainerView.c(target as MoreOfferContainerView, view)
			10 -> SoundImageView.b(target as SoundImageView, view)
			11 -> (target as TermsFragment).also { fragment ->
				CuApplication.instance
				AnalyticsManager.getInstance().trackClick()
				// Both boxes must be ticked; only then is agreement saved and the screen closed.
				if ((fragment.binding.firstCheckBox as CheckBox).isChecked && (fragment.binding.secondCheckBox as CheckBox).isChecked) {
					(fragment.binding.errorText as TextView).visibility = 4
					// The flag is written with apply before the host activity finishes, so the
					// write goes through without blocking the click.
					ToolbarTextView.getInstance().getPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).apply()
					fragment.getHostActivity().finish()
				} else {
					(fragment.binding.errorText as TextView).visibility = 0
					// On this path the error text is shown (0 is View.VISIBLE), and a
					// TermsCoroutine starts in the fragment's lifecycle scope, which cancels it
					// once that lifecycle is destroyed.
					fragment.lifecycleScope.launch(block = TermsCoroutine(fragment, null))
				}
			}
			// Kind 13 only performs the cast and takes no further action.
			13 -> target as ViewTarget

			// Runs the holder's stored callback. The clicked view is not passed on.
			14 -> (target as ActionHolder).callback.invoke()
			15 -> (target as io.bidmachine.n).invoke()
		}
	}
}
