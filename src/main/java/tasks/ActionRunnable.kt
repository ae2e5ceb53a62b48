/*
 * Runnable that passes its target and button text to a handler chosen by kind.
 */
package tasks

import com.mbridge.msdk.config.component.common.util.c_2
import com.mbridge.msdk.config.component.common.util.d_2
import imaging.ImageCallback
import prediction.PredictionHandler

class ActionRunnable(
    val target: String,
    val buttonText: String,
    val kind: Int
) : Runnable {

    override fun run() {
        // Kind 0 goes to c_2.c and kind 1 goes to d_2.c. Any other value reports through
        // ImageCallback with an empty float array.
        when (kind) {
            0 -> c_2.c(target, buttonText)
            1 -> d_2.c(target, buttonText)
            else -> {
                val pending = PredictionHandler.pending
                ImageCallback.report(target, buttonText, FloatArray(0))
            }
        }
    }
}
