package ad.support

/**
 * Install referrer details. Every field is nullable.
 *
 * @property installReferrerUrl The referrer string.
 * @property installVersion App version at install time.
 * @property installReferrerClickSec Referrer click time in seconds.
 * @property installBeginSec Install begin time in seconds.
 * @property installReferrerClickServerSec Server-side referrer click time in seconds.
 * @property installBeginServerSec Server-side install begin time in seconds.
 * @property isGooglePlayInstant Whether the install was a Google Play Instant app.
 */
internal data class InstallInfo(
    val installReferrerUrl: String? = null,
    val installVersion: String? = null,
    val installReferrerClickSec: Long? = null,
    val installBeginSec: Long? = null,
    val installReferrerClickServerSec: Long? = null,
    val installBeginServerSec: Long? = null,
    val isGooglePlayInstant: Boolean? = null,
)
