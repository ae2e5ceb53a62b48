/*
 * Emits the stored tag into the view model's logEvents shared flow when it runs as a coroutine
 * body.
 */
package app.tracker3

import kotlinx.coroutines.CoroutineScope

class LogEmitCoroutine(private val viewModel: LogViewModel, private val tag: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.logEvents.emit(tag)
    }
}
