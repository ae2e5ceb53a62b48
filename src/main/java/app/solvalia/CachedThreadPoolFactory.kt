/*
 * A function object that creates a new cached thread pool on each call.
 */
package app.solvalia

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object CachedThreadPoolFactory :
    () -> ExecutorService {
    override fun invoke() =
        Executors.newCachedThreadPool()
}
