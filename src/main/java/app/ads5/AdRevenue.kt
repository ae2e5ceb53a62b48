/*
 * Holds one ad's revenue in USD, with its unit name, format and source. Equality compares all four
 * fields, and toString prints the platform and currency as fixed text because neither is stored.
 */
package app.ads5

class AdRevenue(
    val unitName: String,
    val adType: AdFormat,
    val adSource: String,

    /**
     * Ad revenue in USD
     */
    val revenue: Double
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRevenue) return false

        if (unitName != other.unitName) return false
        if (adType != other.adType) return false
        if (adSource != other.adSource) return false
        // Using compareTo rather than != makes NaN equal to NaN and keeps 0.0 and -0.0 apart,
        // which matches how the Double hash treats them.
        if (revenue.compareTo(other.revenue) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // The fixed adPlatform and currency values take part in the hash
        var result = "appLovin".hashCode()
        result = 31 * result + unitName.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + adSource.hashCode()
        result = 31 * result + revenue.hashCode()
        result = 31 * result + "USD".hashCode()
        return result
    }

    override fun toString(): String {
        return "AdRevenue(" +
                "adPlatform=appLovin, " +
                "unitName=$unitName, " +
                "adType=$adType, " +
                "adSource=$adSource, " +
                "revenue=$revenue, " +
                "currency=USD)"
    }
}
