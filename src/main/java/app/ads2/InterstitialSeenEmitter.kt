/*
 * Publishes the current interstitial count as an InterSeen event on the shared flow.
 */
package app.ads2

object InterstitialSeenEmitter {
    suspend fun emit() {
        PurchaseTracker.eventFlow.emit(InterSeen(PurchaseTracker.getIntersSeen()))
    }
}
