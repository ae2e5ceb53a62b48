/*
 * Drops clicks that come within interval milliseconds of the last accepted click, timed with the
 * elapsed-realtime clock.
 */
package com.dalralin.android.lib

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private val interval: Int = 1000, // 1 secs by default
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTimeMs: Long = 0

    override fun onClick(v: View) {
        // Because the timestamp starts at zero, the first click gets through once uptime exceeds
        // interval.
        if (SystemClock.elapsedRealtime() - lastClickTimeMs < interval) return

        lastClickTimeMs = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
