/*
 * Touch listener that gives focus to a view on press or release and never consumes the event; type
 * 0 also feeds every event to the web view's gesture detector.
 */
package app.click

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import io.bidmachine.iab.vast.activity.f_2

/** Requests focus for touched views; [type] selects the owner. */
class ViewTouchListener(@JvmField val group: ViewGroup, @JvmField val type: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                (group as MraidWebView).gestureDetector.onTouchEvent(event)
                val action = event.action
                // Actions 0 and 1 are ACTION_DOWN and ACTION_UP.
                if ((action == 0 || action == 1) && !view.hasFocus()) {
                    view.requestFocus()
                }
                // Returning false leaves the touch to the view's own handling.
                return false
            }
            else -> {
                val action = event.action
                if (action == 0 || action == 1) {
                    (group as f_2).N.add(view)
                    if (!view.hasFocus()) {
                        view.requestFocus()
                    }
                }
                return false
            }
        }
    }
}
