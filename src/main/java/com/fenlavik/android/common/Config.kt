/*
 * Holds mutable ad settings, each with a default, such as stub flags, interstitial spacing limits
 * and an optional allow-check callback.
 */
package com.fenlavik.android.common

/**
 * Caching on init defaults to every AdType value.
 */
data class Config(
    var stubInterstitial: Boolean = false,
    var stubRewarded: Boolean = false,
    var stubAppOpenAds: Boolean = false,
    var adTypesForCachingOnInit: List<AdAdapterInterface.AdType>? = AdAdapterInterface.AdType.values().toList(),
    var noInterstitialDuration: Long = 0,
    var noInterstitialClicks: Long = 0,
    var showRewardedApproveDialog: Boolean = false,
    var customAdsAllowChecker: (() -> Boolean)? = null,
    var termsAndPrivacyConfig: TermsAndPrivacyConfig? = null,
)
