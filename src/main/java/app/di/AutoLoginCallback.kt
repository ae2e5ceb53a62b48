/*
 * Turns an auto-login outcome into the value of a suspended call. Success resumes with
 * EmptyMarker, and an error resumes with its code inside IndexedItem.
 */
package app.di

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the auto-login coroutine once with [EmptyMarker] on success or the error code. */
class AutoLoginCallback(val continuation: Continuation<ListMarker>) {
    fun onSuccess() = continuation.resume(EmptyMarker.INSTANCE)

    fun onError(code: Int) = continuation.resume(IndexedItem(code))
}
