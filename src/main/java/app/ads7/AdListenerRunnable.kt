/*
 * Reports an ad error to the presenter's listener as a Runnable: kind 0 calls onAdLoadFailed, any
 * other kind calls onAdShowFailed, and nothing happens if the listener is null when it runs.
 */
package app.ads7

import errors.AdError

class AdListenerRunnable(private val owner: AdPresenter, private val info: AdError, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdLoadFailed(owner, info)
                }
            }

            else -> {
                val listener = owner.listener
                if (listener != null) {
                    listener.onAdShowFailed(owner, info)
                }
            }
        }

    }
}
