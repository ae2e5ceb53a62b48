package app.ralrafen

import android.view.View
import kotlinx.coroutines.withContext

class PrepareViewBlock(
    private val presenter: ScanSession,
    private val view: View
) {
    suspend operator fun invoke(): Any? {
        val capturer = presenter.capturer
        // The target view is resolved before switching to the capturer's dispatcher
        val target = presenter.resizeRequest.resolve(view)
        // Capture runs on the background dispatcher so the caller's thread is not blocked.
        return withContext(capturer.dispatchers.background()) { captureView(capturer, target) }
    }
}
