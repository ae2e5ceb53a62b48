package app.confirmemail

import java.util.concurrent.TimeUnit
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

    /** Starts a five-minute cooldown after a link was sent. */
    fun startCountdown() {
        endTimeMillis.value = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
    }

    /** Milliseconds left of the cooldown, once a second, ending with 0. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun deferTimerStreams(): Flow<Long> = endTimeMillis.flatMapLatest { end ->
        flow {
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
