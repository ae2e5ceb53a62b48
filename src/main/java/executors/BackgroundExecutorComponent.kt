package executors

import app.image.ImageLoadQueue
import components.ComponentKey
import components.InstanceFactory
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import qualifiers.Background

object BackgroundExecutorComponent : InstanceFactory {

    /**
     * Looks up the Executor under the Background qualifier and exposes it as a coroutine
     * dispatcher.
     */
    override fun create(
        container: ImageLoadQueue
    ): Any = container
        .get(ComponentKey(Background::class.java, Executor::class.java))
        .asCoroutineDispatcher()
}
