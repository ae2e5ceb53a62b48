/*
 * Handles the two buttons of the log screen, and both first register a user action. Kind 0 redraws
 * the logs. Any other kind takes the text of binding.third and runs DispatchTask with it on a new
 * thread, passing a DispatchHandler bound to the activity.
 */
package app.debug

import android.view.View
import android.widget.TextView
import app.codec.DispatchTask
import app.di.SessionStore
import app.ads.DispatchHandler
import com.dalralin.android.CuApplication
import com.dalralin.android.debug.LogActivity

class LogActivityClickListener(
    val activity: LogActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                CuApplication.getInstance().registerUserAction()
                activity.renderLogs()
            }
            else -> {
                CuApplication.getInstance().registerUserAction()
                val store = SessionStore.getInstance()
                // The cast throws ClassCastException if third is not a TextView.
                val text = (activity.binding.third as TextView).text.toString()
                val handler = DispatchHandler(activity, 20)
                Thread(DispatchTask(store, text, handler, 1)).start()
            }
        }
    }
}
