/*
 * A suspend function object that ignores its Unit argument and asks the view model to rebuild its
 * settings text.
 */
package app.tracker3

/** Rewrites the stat page's text each time the tracker counts an event. */
class CacheParamsContinuation(private val viewModel: SettingsViewModel) : suspend (Unit) -> Unit {
    override suspend fun invoke(p1: Unit) {
        viewModel.refreshSettingsText()
    }
}
