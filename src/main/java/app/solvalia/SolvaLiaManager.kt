/*
 * A singleton that creates the analytics manager with a cached-thread-pool factory on first
 * access.
 */
package app.solvalia

import app.analytics.AnalyticsManager
import java.util.concurrent.atomic.AtomicBoolean

object SolvaLiaManager {
    private val initialized= AtomicBoolean(false)

    init{
        AnalyticsManager.create(
            CachedThreadPoolFactory,
        )
    }

}
