package analytics

/** Which destinations an analytics event goes to.
 */
data class EventOptions(
    val firebase: Boolean,
    val tenjin: Boolean,
    val appsFlyer: Boolean,
    val fabric: Boolean,
    val flurry: Boolean,
    val messenger: Boolean
)
