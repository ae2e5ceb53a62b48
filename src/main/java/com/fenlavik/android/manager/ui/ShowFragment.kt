package com.fenlavik.android.manager.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenlavik.android.common.AdAdapterInterface.AdType
import com.fenlavik.android.common.AdAdapterInterface.NativeAdSize
import com.fenlavik.android.common.EventId.SDK_APP_OPEN_ADS_HIDDEN
import com.fenlavik.android.common.EventId.SDK_APP_OPEN_ADS_LOADED
import com.fenlavik.android.common.EventId.SDK_BANNER_HIDDEN
import com.fenlavik.android.common.EventId.SDK_BANNER_LOADED
import com.fenlavik.android.common.EventId.SDK_INTER_HIDDEN
import com.fenlavik.android.common.EventId.SDK_INTER_LOADED
import com.fenlavik.android.common.EventId.SDK_NATIVE_LOADED
import com.fenlavik.android.common.EventId.SDK_REWARD_HIDDEN
import com.fenlavik.android.common.EventId.SDK_REWARD_LOADED
import com.fenlavik.android.manager.AdManager
import com.fenlavik.android.manager.databinding.FragmentShow2Binding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ShowFragment : Fragment() {

    private lateinit var binding: FragmentShow2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShow2Binding.inflate(layoutInflater)

        // Views are prepared before listeners and event collection so every callback finds the
        // spinner adapter and buttons configured.
        prepareViews()
        setViewListeners()
        listenValvaBex()

        return binding.root
    }

    // Refresh the buttons whenever an ad finishes loading or is dismissed
    private fun listenValvaBex() {
        // Collection runs in lifecycleScope, so it stops when the fragment is destroyed; the
        // listed ids are the only events that change readiness, and native has no hidden event
        // because a shown native ad stays in the frame.
        AdManager.listenValvaBex()
            .filter {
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
        val items = arrayOf("SMALL", "MEDIUM", "LARGE")
        val spinnerAdapter = ArrayAdapter(activity as Activity, android.R.layout.simple_spinner_dropdown_item, items)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spNativeType.adapter = spinnerAdapter

        // Sets the initial enabled state, since the flow only reacts to later load and hide
        // events.
        updateButtonState()
    }

    private fun updateButtonState() {
        binding.btShowInter.isEnabled = AdManager.isAdReady(AdType.INTERSTITIAL)
        binding.btShowReward.isEnabled = AdManager.isAdReady(AdType.REWARDED_VIDEO)
        binding.btShowBanner.isEnabled = AdManager.isAdReady(AdType.BANNER)
        binding.btShowNative.isEnabled = AdManager.isAdReady(AdType.NATIVE)
        // The size spinner follows native readiness so a size cannot be chosen while no native ad
        // can be shown.
        binding.spNativeType.isEnabled = AdManager.isAdReady(AdType.NATIVE)
        binding.btShowAppOpenAds.isEnabled = AdManager.isAdReady(AdType.APP_OPEN_ADS)

    }

    private fun setViewListeners(){
        binding.btShowInter.setOnClickListener {
            AdManager.showInterstitialAd(activity as Activity)
        }
        binding.btShowReward.setOnClickListener {
            AdManager.startRewardedFlow(activity as Activity)
        }
        binding.btShowBanner.setOnClickListener {
            AdManager.showBannerIfPossibleOrHide(activity as Activity, binding.flBanner)
        }
        binding.btShowNative.setOnClickListener {
            // The spinner is filled only with the strings from prepareViews, so this match must
            // use the same spellings; anything unmatched falls back to MEDIUM, and renaming an
            // item there silently changes the size requested here.
            val type = when (binding.spNativeType.selectedItem as String) {
                "LARGE" -> NativeAdSize.LARGE
                "SMALL" -> NativeAdSize.SMALL
                else -> NativeAdSize.MEDIUM
            }
            // A null result means no native ad was available, so the previous native view is left
            // in place rather than cleared.
            AdManager.getNativeAd(activity as Activity, type)?.let {
                // Clearing first keeps the frame holding at most one native ad when the button is
                // pressed repeatedly.
                binding.flNative.removeAllViews()
                binding.flNative.addView(it)
            }
        }
        binding.btShowAppOpenAds.setOnClickListener {
            AdManager.showAppOpenAds(activity as Activity)
        }
    }
}
