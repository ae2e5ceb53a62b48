package app.chat

import android.view.View
import app.analytics.AnalyticsManager
import com.dalralin.android.CuApplication

class ViewClickHandler(
    val owner: ChatDialogFragment,
    val mode: Int
) : (View) -> Unit {
    /**
     * Both buttons flush analytics and dismiss the dialog before calling back; mode 0 confirms and
     * any other mode dismisses.
     */
    override fun invoke(view: View): Unit {
        val fragment = owner
        val action = mode
        when (action) {
            0 -> {
                val application = CuApplication.getInstance()
                AnalyticsManager.getInstance().flush()
                fragment.dismiss()
                val listener = fragment.callback
                if (listener != null) {
                    listener.onConfirm()
                }
                return Unit
            }

            else -> {
                val application = CuApplication.getInstance()
                AnalyticsManager.getInstance().flush()
                fragment.dismiss()
                val listener = fragment.callback
                if (listener != null) {
                    listener.onDismiss()
                }
                return Unit
            }
        }
    }
}
