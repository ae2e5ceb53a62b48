package analytics

/** User property with its name and options.
 */
data class AnalyticsProperty(
    val name: String,
    val type: PropertyOptions
) {
    /**
     * The text printed here is not the class name, so log searches must use this form.
     */
    override fun toString(): String = "FenlavikProperty(name=$name, type=$type)"
}
