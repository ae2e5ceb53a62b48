/*
 * Dispatches one ad lifecycle event to the presenter's listener, choosing the callback by the
 * integer kind fixed at construction: 0 expired, 1 loaded, 2 shown, 3 closed, 4 expanded, and any
 * other value collapsed. As a Runnable it can be posted to run later, and the listener is read
 * when it runs, not when the task is built.
 */
package app.ads7

class AdEventRunnable(private val owner: AdPresenter, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Each branch reads the listener at run time and skips the call when it is null,
                // so an event that runs after the listener is cleared is dropped silently.
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdExpired(owner)
                }
            }

            1 -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdLoaded(owner)
                }
            }

            2 -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdShown(owner)
                }
            }

            3 -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdClosed(owner)
                }
            }

            4 -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdExpanded(owner)
                }
            }

            else -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdCollapsed(owner)
                }
            }
        }

    }
}
