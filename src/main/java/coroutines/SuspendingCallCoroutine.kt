/*
 * Awaits the delegate MediaHelper's value without refresh and ignores whatever it returns.
 */
package coroutines

import app.ads.MultiInterfaceDelegate
import app.media2.MediaHelper

suspend fun MultiInterfaceDelegate.suspendingCall() {
    (delegate as MediaHelper).awaitValue(forceRefresh = false)
}
