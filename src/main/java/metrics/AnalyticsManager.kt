package metrics

/**
 * Counts the user's moves between the main screen's sections (reselecting a tab is no move).
 */
class AnalyticsManager private constructor() {
    var sectionChanges = 0
        private set

    fun onSectionChanged() {
        sectionChanges++
    }

    companion object {
        private val instance = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = instance
    }
}
