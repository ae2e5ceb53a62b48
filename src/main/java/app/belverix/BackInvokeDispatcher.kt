/*
 * Forwards a system back gesture to a target fixed at construction; the integer kind picks which
 * cast and call run, so target must match kind or the cast throws.
 */
package app.belverix

import android.window.OnBackInvokedCallback

import com.ironsource.sdk.controller.ControllerActivity
import com.vungle.ads.internal.ui.l_2

import io.bidmachine.rendering.internal.AdActivity

/**
 * [OnBackInvokedCallback] that forwards the back gesture to [target]; [kind] selects how the target is handled.
 */
class BackInvokeDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (kind) {
            0 -> (target as BackPressHandler).handleBack()
            1 -> l_2.b(target as l_2)
            2 -> (target as AdActivity).a()
            // Only this branch tolerates a null target, skipping the call instead of throwing.
            3 -> (target as (() -> Any?)?)?.invoke()
            4 -> ControllerActivity.b(target as ControllerActivity)
            else -> (target as com.mbridge.msdk.config.activity.backdispatcher.b_2).a()
        }
    }
}
