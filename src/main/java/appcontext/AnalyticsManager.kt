package appcontext

import com.dalralin.android.CuApplication

/**
 * Hands the application to code that has no activity at hand.
 */
object AnalyticsManager {
    @JvmStatic
    fun appContext(): CuApplication = CuApplication.get()
}
