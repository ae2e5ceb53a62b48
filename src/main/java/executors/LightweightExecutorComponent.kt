package executors

import app.image.ImageLoadQueue
import components.ComponentKey
import components.InstanceFactory
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import qualifiers.Lightweight

object LightweightExecutorComponent : InstanceFactory {

    /**
     * Looks up the Executor under the Lightweight qualifier and exposes it as a coroutine
     * dispatcher.
     */
    override fun create(
        container: ImageLoadQueue
    ): Any = container
        .get(ComponentKey(Lightweight::class.java, Executor::class.java))
        .asCoroutineDispatcher()
}
