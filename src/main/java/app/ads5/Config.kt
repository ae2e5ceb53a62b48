/*
 * Holds the ad layer's settings: an SDK key set at construction, plus public fields that callers
 * change after creating the object. The stub flags, the interstitial suppression thresholds, the
 * rewarded approve dialog switch, the custom allow-check callback and the terms config start as
 * false, zero or null. The list of formats to cache on init starts as every AdFormat value.
 * Equality and hash cover every field.
 */
package app.ads5

class Config(
    val sdkKey: String?
) {
    @JvmField
    var stubInterstitial: Boolean = false

    @JvmField
    var stubRewarded: Boolean = false

    @JvmField
    var stubAppOpenAds: Boolean = false

    /**
     * Built from AdFormat.values() in declaration order, and toList gives each instance its own
     * list; being a val, the field cannot be reassigned.
     */
    @JvmField
    val adTypesForCachingOnInit: List<AdFormat> = AdFormat.values().toList()

    @JvmField
    var noInterstitialDuration: Long = 0

    @JvmField
    var noInterstitialClicks: Long = 0

    @JvmField
    var showRewardedApproveDialog: Boolean = false

    /**
     * Lambdas compare by identity in equals, so two configs holding different lambda instances are
     * unequal even if the lambdas behave alike.
     */
    @JvmField
    var customAdsAllowChecker: (() -> Any?)? = null

    @JvmField
    var termsAndPrivacyConfig: TermsAndPrivacyConfig? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false

        if (sdkKey != other.sdkKey) return false
        if (stubInterstitial != other.stubInterstitial) return false
        if (stubRewarded != other.stubRewarded) return false
        if (stubAppOpenAds != other.stubAppOpenAds) return false
        if (adTypesForCachingOnInit != other.adTypesForCachingOnInit) return false
        if (noInterstitialDuration != other.noInterstitialDuration) return false
        if (noInterstitialClicks != other.noInterstitialClicks) return false
        if (showRewardedApproveDialog != other.showRewardedApproveDialog) return false
        if (customAdsAllowChecker != other.customAdsAllowChecker) return false
        if (termsAndPrivacyConfig != other.termsAndPrivacyConfig) return false

        return true
    }

    /**
     * Every field feeds the hash, vars included, so changing a setting changes the hash of that
     * same instance.
     */
    override fun hashCode(): Int {
        // A null sdkKey seeds the hash with 0.
        var result = (sdkKey?.hashCode() ?: 0)
        result = 31 * result + stubInterstitial.hashCode()
        result = 31 * result + stubRewarded.hashCode()
        result = 31 * result + stubAppOpenAds.hashCode()
        result = 31 * result + adTypesForCachingOnInit.hashCode()
        result = 31 * result + noInterstitialDuration.hashCode()
        result = 31 * result + noInterstitialClicks.hashCode()
        result = 31 * result + showRewardedApproveDialog.hashCode()
        result = 31 * result + (customAdsAllowChecker?.hashCode() ?: 0)
        result = 31 * result + (termsAndPrivacyConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Config(" +
                "sdkKey=$sdkKey, " +
                "stubInterstitial=$stubInterstitial, " +
                "stubRewarded=$stubRewarded, " +
                "stubAppOpenAds=$stubAppOpenAds, " +
                "adTypesForCachingOnInit=$adTypesForCachingOnInit, " +
                "noInterstitialDuration=$noInterstitialDuration, " +
                "noInterstitialClicks=$noInterstitialClicks, " +
                "showRewardedApproveDialog=$showRewardedApproveDialog, " +
                "customAdsAllowChecker=$customAdsAllowChecker, " +
                "termsAndPrivacyConfig=$termsAndPrivacyConfig" +
                ")"
    }
}
