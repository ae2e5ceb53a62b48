package tracking

class TrackerEvent(
    val id: ReferrerStatus
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackerEvent) return false
        // Identity, not equals, on id; two events are equal only when they share the same status
        // instance.
        return id === other.id
    }

    // The extra part is always null and only contributes the multiplier
    override fun hashCode(): Int = id.hashCode() * 31

    /**
     * The extra part is always printed as null.
     */
    override fun toString(): String = "TrackerEvent(id=$id, extra=null)"
}
