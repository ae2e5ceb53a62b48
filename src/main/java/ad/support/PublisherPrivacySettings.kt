package ad.support

/**
 * Privacy settings supplied by the publisher.
 *
 * @property gdprConsentString GDPR consent string.
 * @property subjectToGdpr Whether the user is subject to GDPR.
 * @property consentGranted Whether the user granted consent.
 * @property coppa Whether the user is subject to COPPA.
 * @property ccpa US Privacy (CCPA) string.
 * @property gppString GPP string.
 * @property gppIds GPP ids.
 * @property nonPersonalized Non-personalized flag.
 */
data class PublisherPrivacySettings internal constructor(
      val gdprConsentString: String?,
      val subjectToGdpr: Boolean?,
      val consentGranted: Boolean?,
      val coppa: Boolean?,
      val ccpa: String?,
      val gppString: String?,
      val gppIds: List<*>?,
      val nonPersonalized: Boolean?
)
