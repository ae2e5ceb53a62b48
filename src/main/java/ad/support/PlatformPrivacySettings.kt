/*
 * Holds platform consent values with value-based equality. equals and hashCode both cover the
 * seven constructor fields, so two instances with the same strings, flags and id list are
 * interchangeable as map keys. lazyInfo is left out of both.
 */
package ad.support

import app.ads.ui.DispatchingLambda
import java.util.ArrayList

/**
 * Privacy settings provided by the platform: TCF v1/v2, CCPA and GPP values.
 */
 class PlatformPrivacySettings(
      val tcfV1: String? = null,
      val tcfV1Subject: Boolean? = null,
      val tcfV2: String? = null,
      val tcfV2Subject: Boolean? = null,
      val ccpa: String? = null,
      val gppString: String? = null,
      val gppIds: ArrayList<*>? = null,
) {
    /**
     * Kotlin's default lazy is synchronized. It invokes the DispatchingLambda built from this
     * instance and 5 at most once, on the first read of value.
     */
    val lazyInfo = lazy(DispatchingLambda(this, 5))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlatformPrivacySettings

        if (tcfV1 != other.tcfV1) return false
        if (tcfV1Subject != other.tcfV1Subject) return false
        if (tcfV2 != other.tcfV2) return false
        if (tcfV2Subject != other.tcfV2Subject) return false
        if (ccpa != other.ccpa) return false
        if (gppString != other.gppString) return false
        // ArrayList equality is element by element and in order, so the same ids in a different
        // order compare unequal.
        if (gppIds != other.gppIds) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, and each step multiplies by 31 before adding. If only tcfV1 is "a",
        // the result is 97 times 31 to the sixth, wrapped to Int.
        var result = tcfV1?.hashCode() ?: 0
        result = 31 * result + (tcfV1Subject?.hashCode() ?: 0)
        result = 31 * result + (tcfV2?.hashCode() ?: 0)
        result = 31 * result + (tcfV2Subject?.hashCode() ?: 0)
        result = 31 * result + (ccpa?.hashCode() ?: 0)
        result = 31 * result + (gppString?.hashCode() ?: 0)
        result = 31 * result + (gppIds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PlatformPrivacySettings(tcfV1=$tcfV1, tcfV1Subject=$tcfV1Subject, tcfV2=$tcfV2, tcfV2Subject=$tcfV2Subject, ccpa=$ccpa, gppString=$gppString, gppIds=$gppIds)"
}
