package analytics

/** Which destinations a user property goes to.
 */
data class PropertyOptions(
    val firebase: Boolean,
    val flurry: Boolean,
    val tenjin: Boolean,
    val appsFlyer: Boolean
)
