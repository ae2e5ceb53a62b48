/*
 * Handles taps on the home screen. Values 0–2 of which each flip one stub flag on the shared
 * AdManager.config and push that same config object through the view model's configLiveData. Any
 * other value starts the consent flow.
 */
package ui.home

import ads.AdManager
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fenlavik.android.manager.R
import com.fenlavik.android.manager.ui.AdaHomeFragment
import com.applovin.sdk.AppLovinSdkConfiguration
import kotlinx.coroutines.launch

class AdaHomeClickListener(val fragment: AdaHomeFragment, val which: Int) :
	View.OnClickListener
{
	override fun onClick(v: View) {
		when (which) {
			0 -> {
				val c = fragment.viewModel
				AdManager.config.stubInterstitial = !AdManager.config.stubInterstitial
				c.configLiveData.i(AdManager.config)
			}
			1 -> {
				val c = fragment.viewModel
				AdManager.config.stubRewarded = !AdManager.config.stubRewarded
				c.configLiveData.i(AdManager.config)
			}
			2 -> {
				val c = fragment.viewModel
				AdManager.config.stubAppOpenAds = !AdManager.config.stubAppOpenAds
				c.configLiveData.i(AdManager.config)
			}
			else -> {
				val geo =
					AdManager.adapter?.sdk?.let {
						// geo is true only when an adapter with an sdk reports GDPR geography; a
						// missing adapter or sdk counts as false.
						it.configuration.consentFlowUserGeography == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
					} == true
				// The toast only warns: outside GDPR geography and without gdprForTest it still
				// launches the flow below.
				if (!geo) {
					val gdprTest = AdManager.config.termsAndPrivacyConfig?.gdprForTest == true
					if (!gdprTest)
						Toast.makeText(fragment.activity, R.string.text_gdpr_forbidden, Toast.LENGTH_SHORT).show()
				}
				fragment.lifecycleScope.launch(block = ConsentFlowCoroutine(fragment))
			}
		}
	}
}
