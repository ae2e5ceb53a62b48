/*
 * Observer callback that writes one value into the home fragment's views, chosen by which: 0 and 1
 * set the primary and secondary text, 2 renders the config and its three stub checkboxes, 3 and 4
 * show status and report text, and any other value sets optionCheckBox.
 */
package ui.home

import android.widget.CheckBox
import android.widget.TextView
import com.fenlavik.android.manager.ui.AdaHomeFragment
import core.AdConfig
import core.AdReport
import core.AdStatus
import views.StubOptionsBinding

class HomeBindingUpdater(val fragment: AdaHomeFragment, val which: Int): Function1<Any?, Unit> {
	override fun invoke(p1: Any?): Unit {
		when (which) {
			0 -> {
				with(fragment.binding) {
					(primaryText as TextView).text = p1 as String?
				}
			}
			1 -> {
				with(fragment.binding) {
					(secondaryText as TextView).text = p1 as String?
				}
			}
			2 -> {
				// A null config shows as the text "null", and all three checkboxes are cleared,
				// because each compares with true.
				with(fragment) {
					with(binding) {
						(configText as TextView).text = (p1 as AdConfig?).toString()
					}
					with(binding) {
						((stubs as StubOptionsBinding).interstitialStub as CheckBox).isChecked =
							((p1 as AdConfig?)?.stubInterstitial == true)
					}
					with(binding) {
						((stubs as StubOptionsBinding).rewardedStub as CheckBox).isChecked =
							((p1 as AdConfig?)?.stubRewarded == true)
					}
					with(binding) {
						((stubs as StubOptionsBinding).appOpenStub as CheckBox).isChecked =
							((p1 as AdConfig?)?.stubAppOpenAds == true)
					}
				}
			}
			3 -> {
				with(fragment.binding) {
					(adStatusText as TextView).text = (p1 as AdStatus?).toString()
				}
			}
			4 -> {
				with(fragment.binding) {
					(adReportText as TextView).text = (p1 as AdReport?).toString()
				}
			}
			else -> {
				with(fragment.binding) {
					(optionCheckBox as CheckBox).isChecked = p1 as Boolean
				}
			}
		}
		return Unit
	}

}
