/*
 * Compares request privacy state by value. equals checks all eight constructor properties and
 * hashCode folds the same eight in the same order, so equality depends on each nested type's own
 * equals. PlatformPrivacySettings defines one, and PublisherPrivacySettings is a data class.
 */
package ad.support

import io.bidmachine.DataRestrictionsImpl

/**
 * Privacy state for a request: app key, GDPR status, publisher and platform
 * privacy settings, data restrictions and the signal encoder.
 */
class PrivacyConfig(
      val appKey: String,
      val gdprStatus: GdprStatus,
      val publisherPrivacySettings: PublisherPrivacySettings,
      val platformSettings: PlatformPrivacySettings,
      val extras: List<*>,
      val usPrivacy: PrivacyRestrictions,
      val dataRestrictions: DataRestrictionsImpl,
      val signalsConfig: SignalEncoder,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrivacyConfig

        if (appKey != other.appKey) return false
        if (gdprStatus != other.gdprStatus) return false
        if (publisherPrivacySettings != other.publisherPrivacySettings) return false
        if (platformSettings != other.platformSettings) return false
        // extras compares as a List, so element order and each element's equals both matter.
        if (extras != other.extras) return false
        if (usPrivacy != other.usPrivacy) return false
        if (dataRestrictions != other.dataRestrictions) return false
        if (signalsConfig != other.signalsConfig) return false

        return true
    }

    override fun hashCode(): Int {
        // No property is nullable here, so every field's hashCode is called directly, with no zero
        // fallback.
        var result = appKey.hashCode()
        result = 31 * result + gdprStatus.hashCode()
        result = 31 * result + publisherPrivacySettings.hashCode()
        result = 31 * result + platformSettings.hashCode()
        result = 31 * result + extras.hashCode()
        result = 31 * result + usPrivacy.hashCode()
        result = 31 * result + dataRestrictions.hashCode()
        result = 31 * result + signalsConfig.hashCode()
        return result
    }
}
