/*
 * Describes an event by name and by which services receive it; the one-argument constructor routes
 * it to Firebase only.
 */
package analytics

/** Simple analytics event.
 */
data class AnalyticsEvent(
    val name: String,
    val type: EventOptions
) {
    constructor(name: String) : this(
        name,
        EventOptions(
            firebase = true,
            tenjin = false,
            appsFlyer = false,
            fabric = false,
            flurry = false,
            messenger = false
        )
    )

    override fun toString(): String = "FenlavikEvent(name=$name, type=$type)"
}
