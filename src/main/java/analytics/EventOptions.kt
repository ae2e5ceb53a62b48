package analytics

/** Which destinations an analytics event goes to.
 */
data class EventOptions(
    val firebase: Boolean,
    val tenjin: Boolean,
    val appsFlyer: Boolean,
    val fabric: Boolean,
    val flurry: Boolean,
    val messenger: Boolean,
    // DevToDev, which the older AnalyticManager also names; no DevToDev SDK is in the app, so
    // Analytics sends nothing for it.
    val devToDev: Boolean = false
)
