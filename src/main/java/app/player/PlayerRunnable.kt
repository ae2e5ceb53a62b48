/*
 * Runs a deferred action on an AudioPlayer. The fallback path stops playback, switches the player
 * to showing an image, clears its timer and marks it timed out. It then flags a playback error on
 * the renderer, and any exception is logged.
 */
package app.player

import app.logging.Logger2
import app.media.SubmitHelper
import app.state.ErrorKind

// kind selects the action: 0 falls back to the image, 1 resets, 2 updates, otherwise plays.
class PlayerRunnable(val owner: AudioPlayer, val kind: Int) : Runnable {

    override fun run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                if (this.kind != 2) {
                    this.owner.play()
                    return
                } else {
                    // After an update, a paused player cancels its timer and drops the reference
                    // so it is not reused.
                    this.owner.update()
                    if (this.owner.isPaused) {
                        val timer = this.owner.timer
                        if (timer != null) {
                            timer.cancel()
                        }
                        this.owner.setTimer(null)
                        return
                    }
                    return
                }
            }
            this.owner.reset()
            return
        }
        // Fallback order: shouldPlay is cleared first, then the player is reset, switched to an
        // image, its timer cleared, and it is marked as timed out and not loading.
        try {
            this.owner.setShouldPlay(false)
            this.owner.reset()
            this.owner.setType(MediaType.Image)
            val timer2 = this.owner.timer
            if (timer2 != null) {
                timer2.cancel()
            }
            this.owner.setTimer(null)
            this.owner.setTimedOut(true)
            this.owner.setLoading(false)
            // If renderer is non-null but not a SubmitHelper, the cast throws; the catch below
            // logs it instead of crashing.
            val renderer = this.owner.renderer
            (renderer as SubmitHelper?)?.getStateHolder()?.setState(ErrorKind.Playback)
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }
}
