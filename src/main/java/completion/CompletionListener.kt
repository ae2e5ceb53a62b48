/*
 * Callback for a task's end: onComplete signals that it ended, while onSuccess and onFailure carry
 * its result or its error.
 */
package completion

/** Hears when a task finished, and how: with its result or with an error. */
interface CompletionListener {
    fun onComplete(event: CompletionEvent)

    fun onSuccess(result: Any?)

    fun onFailure(error: Throwable)
}
