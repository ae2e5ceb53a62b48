/*
 * Keeps the end of the e-mail resend cooldown in a state flow and writes it to the e-mail
 * preferences so it survives the screen. It also turns that end into a countdown stream.
 * startCountdown sets the end. deferTimerStreams restores a kept end when none is set, and
 * flatMapLatest cancels the running countdown and starts a new one whenever the end changes.
 */
package app.confirmemail

import app.di.CoroutineScopes
import com.dalralin.android.CuApplication
import email.EmailPreferenceStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** Times the e-mail confirmation prompts over the client's data. */
class ConfirmEmailTimeMediator(@JvmField val client: Any) {
    /** End of the resend cooldown in device-clock milliseconds; 0 when none has run. */
    val endTimeMillis = MutableStateFlow(0L)

    /** Where the cooldown's end is kept, so it outlasts the screen. */
    private val store get() = EmailPreferenceStore(CuApplication.get())

    /** Starts a five-minute cooldown after a link was sent. */
    fun startCountdown() {
        // For example, a call at 1,000,000 ms sets the end to 1,300,000.
        endTimeMillis.value = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
        // The write runs on the IO scope without waiting, so the value in memory is set before it
        // is saved.
        CoroutineScopes.ioScope.launch { store.setConfirmEmailEndTimeMillis(endTimeMillis.value) }
    }

    /** Milliseconds left of the cooldown (the kept one first), once a second, ending with 0. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun deferTimerStreams(): Flow<Long> = endTimeMillis.onStart {
        // Setting the state before collection starts makes the first value collected the kept end.
        if (endTimeMillis.value == 0L) endTimeMillis.value = store.getConfirmEmailEndTimeMillis()
    }.flatMapLatest { end ->
        flow {
            // An end 2,500 ms away emits about 2,500, 1,500 and 500, waits only the last 500 ms
            // and then emits 0. An end already passed emits only 0.
            var left = end - System.currentTimeMillis()
            while (left > 0L) {
                emit(left)
                delay(minOf(left, 1000L))
                left = end - System.currentTimeMillis()
            }
            emit(0L)
        }
    }
}
