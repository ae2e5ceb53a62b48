/*
 * Wraps an untyped callback so each call casts its argument to one of five types chosen by kind
 * before forwarding it. A value of the wrong type throws ClassCastException.
 */
package app.confirmedemail

import android.view.View
import app.coins.ui.CoinItem
import com.dalralin.android.feature.presentation.email.EmailBaseAction

class CallbackAdapter(
    private val kind: Int,
    private val callback: (Any?) -> Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> callback.invoke(value as ConfirmedEmailEvent)
            1 -> callback.invoke(value as CoinItem)
            2 -> callback.invoke(value as View)
            // Only kind 3 passes the callback's result back to the caller; every other kind falls
            // through to return Unit.
            3 -> return callback.invoke(value as Long)
            else -> callback.invoke(value as EmailBaseAction)
        }
        return Unit
    }
}
