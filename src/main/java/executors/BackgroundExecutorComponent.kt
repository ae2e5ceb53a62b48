/*
 * Firebase component factory that fetches the executor qualified with the Background annotation
 * and wraps it as a coroutine dispatcher.
 */
package executors

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.Qualified
import com.google.firebase.components.ComponentFactory
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import com.google.firebase.annotations.concurrent.Background

object BackgroundExecutorComponent : ComponentFactory<Any> {

    /**
     * The factory is typed Any, so callers must cast the result back to a dispatcher.
     */
    override fun create(
        container: ComponentContainer
    ): Any = container
        .get(Qualified.qualified(Background::class.java, Executor::class.java))
        .asCoroutineDispatcher()
}
