package app.ads.ui

import app.codec.MainThread
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

// Non-interactive view that shows a watermark drawable as its background.
class WatermarkView(context: Context) : View(context) {

    /**
     * Clicks and focus pass through to views underneath.
     */
    init {
        isClickable = false
        isFocusable = false
    }

    fun setWatermark(drawable: Drawable?) {
        // The background is set via a posted task, so calls from any thread are applied later, not
        // at once.
        MainThread.post(ActionCallback(0, this, drawable))
    }
}
