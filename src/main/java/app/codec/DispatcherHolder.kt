package app.codec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

// Lazy initializer for the dispatchers of a [DispatcherHolder], selected by [index].
class ScopeInitializer(private val owner: DispatcherHolder, private val index: Int) : () -> Any
{
    override fun invoke(): Any
    {
        // 0 is default, 1 is IO and 2 is main; any other index builds a supervisor scope on the IO
        // dispatcher.
        return when(index) {
            0 -> owner.defaultProvider()
            1 -> owner.ioProvider()
            2 -> owner.mainProvider()
            else -> CoroutineScope(SupervisorJob() + owner.getIoScope())
        }
    }

}
