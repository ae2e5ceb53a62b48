/*
 * Forwards an AdRevenue message to AdManager.userActionChannel, suspending while collectors
 * receive it.
 */
package R

import app.ads5.AdRevenue

suspend fun userActionCoroutine(message: AdRevenue) {
    AdManager.userActionChannel.emit(message)
}
