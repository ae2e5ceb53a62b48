/*
 * Holds an AnalyticsEvent with an optional extra string and an optional AdCallback. Two events are
 * equal only when all three fields are equal, and the hash mixes the same three fields.
 */
package app.ads5

class AdEvent(
    val id: AnalyticsEvent,
    val extra: String? = null,
    val param: AdCallback? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdEvent) return false

        if (id != other.id) return false
        if (extra != other.extra) return false
        if (param != other.param) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null extra or param adds 0 to the hash.
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (param?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdEvent(" +
                "id=$id, " +
                "extra=$extra, " +
                "param=$param" +
                ")"
    }
}
