/*
 * Each helper holds one callback and a clickPending flag that starts true, and the static
 * completeClick sets the flag to false. The field is public, so callers read it directly to learn
 * whether the click has ended.
 */
package app.media

/** Hands a verified ad click on to the ad's process callback and ends the click. */
class SubmitHelper(@JvmField val adProcessCallback: ClickCallback) {
    @JvmField var clickPending = true

    /** What the ad process does with a verified click. */
    fun interface ClickCallback {
        fun processClickVerified(payload: Any?)
    }

    companion object {
        @JvmStatic
        fun completeClick(helper: SubmitHelper) {
            helper.clickPending = false
        }
    }
}
