/*
 * Builds a screen of buttons that each ask AdManager to show one ad format. Each button is enabled
 * only while AdManager reports that format as available. onCreateView inflates the binding, fills
 * the native-size spinner, attaches click handlers, then subscribes to AdManager's event flow.
 * Each matching load or hide event re-reads availability for all buttons. The binding must be set
 * before those three calls, since each of them reads it.
 */
package com.fenlavik.android.manager.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import R.AdManager
import app.ads5.AdFormat as AdType
import app.ads5.BannerSize as NativeAdSize
import app.ads5.AnalyticsEvent.SDK_APP_OPEN_ADS_HIDDEN
import app.ads5.AnalyticsEvent.SDK_APP_OPEN_ADS_LOADED
import app.ads5.AnalyticsEvent.SDK_BANNER_HIDDEN
import app.ads5.AnalyticsEvent.SDK_BANNER_LOADED
import app.ads5.AnalyticsEvent.SDK_INTER_HIDDEN
import app.ads5.AnalyticsEvent.SDK_INTER_LOADED
import app.ads5.AnalyticsEvent.SDK_NATIVE_LOADED
import app.ads5.AnalyticsEvent.SDK_REWARD_HIDDEN
import app.ads5.AnalyticsEvent.SDK_REWARD_LOADED
import com.fenlavik.android.manager.databinding.FragmentAdaShowBinding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ShowFragment : Fragment() {

    private lateinit var binding: FragmentAdaShowBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater with no parent, so the container and
        // inflater parameters go unused.
        binding = FragmentAdaShowBinding.inflate(layoutInflater)

        prepareViews()
        setViewListeners()
        // Collection runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed.
        listenValvaBex()

        return binding.root
    }

    // Refresh the buttons whenever an ad finishes loading or is dismissed
    private fun listenValvaBex() {
        AdManager.listenValvaBex()
            .filter {
                // Only these nine ids pass the filter; no native hidden event is listed, so
                // dismissing a native ad does not by itself refresh the buttons.
                it.id in listOf(
                    SDK_INTER_LOADED, SDK_INTER_HIDDEN,
                    SDK_BANNER_LOADED, SDK_BANNER_HIDDEN,
                    SDK_REWARD_LOADED, SDK_REWARD_HIDDEN,
                    SDK_APP_OPEN_ADS_LOADED, SDK_APP_OPEN_ADS_HIDDEN,
                    SDK_NATIVE_LOADED
                )
            }
            .onEach { updateButtonState() }
            .launchIn(lifecycleScope)
    }

    private fun prepareViews() {
        // These labels must match the strings in the native button's when block; any other label
        // would fall through to MEDIUM.
        val items = arrayOf("SMALL", "MEDIUM", "LARGE")
        val spinnerAdapter = ArrayAdapter(activity as Activity, android.R.layout.simple_spinner_dropdown_item, items)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spNativeType.adapter = spinnerAdapter

        // Sets the starting enabled states, since no event may arrive until an ad loads or hides.
        updateButtonState()
    }

    private fun updateButtonState() {
        binding.btShowInter.isEnabled = AdManager.isAdAvailable(AdType.INTERSTITIAL)
        binding.btShowReward.isEnabled = AdManager.isAdAvailable(AdType.REWARDED_VIDEO)
        binding.btShowBanner.isEnabled = AdManager.isAdAvailable(AdType.BANNER)
        binding.btShowNative.isEnabled = AdManager.isAdAvailable(AdType.NATIVE)
        // The spinner follows native availability, so a size can be picked only when the native
        // button is enabled.
        binding.spNativeType.isEnabled = AdManager.isAdAvailable(AdType.NATIVE)
        binding.btShowAppOpenAds.isEnabled = AdManager.isAdAvailable(AdType.APP_OPEN_ADS)

    }

    private fun setViewListeners(){
        binding.btShowInter.setOnClickListener {
            AdManager.showInterstitial(activity, null)
        }
        binding.btShowReward.setOnClickListener {
            AdManager.showRewardedVideo(activity as Activity, true, false, null, null)
        }
        binding.btShowBanner.setOnClickListener {
            AdManager.showBanner(activity, binding.flBanner, null)
        }
        binding.btShowNative.setOnClickListener {
            // For example, choosing "SMALL" passes NativeAdSize.SMALL, while any unmatched text
            // yields MEDIUM.
            val type = when (binding.spNativeType.selectedItem as String) {
                "LARGE" -> NativeAdSize.LARGE
                "SMALL" -> NativeAdSize.SMALL
                else -> NativeAdSize.MEDIUM
            }
            // The app's manager hands native requests to its adapter; it returns no view here.
            AdManager.loadNativeAd(activity as Activity, type)
        }
        binding.btShowAppOpenAds.setOnClickListener {
            // If AdManager.adapter is null, the click does nothing.
            AdManager.adapter?.showAppOpenAd(null)
        }
    }
}
