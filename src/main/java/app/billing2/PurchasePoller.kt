package app.billing2

import com.dalralin.android.purchase.new_way.PurchaseRepo as PurchaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class PurchasePoller(
    private val purchaseRepo: PurchaseRepository
) : CoroutineScope {

    /**
     * SupervisorJob keeps the scope usable for later launches if one poll job fails.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob()

    // Back-off steps between polls, used in order
    private val retryDelays: List<Duration> = listOf(
        1.seconds, 1.seconds, 1.seconds, 10.seconds,
        1.minutes, 5.minutes, 15.minutes, 30.minutes, 45.minutes
    )

    // Interval once the back-off steps are used up
    private val maxDelay: Duration = 60.minutes

    var job: Job? = null

    /**
     * When true, any running schedule is dropped and restarted from the first back-off step.
     */
    fun restartPolling(skipFirstDelay: Boolean) {
        // Already active and not forcing restart
        if (job?.isActive == true && !skipFirstDelay) return

        // Cancel first so only one polling loop queries at a time.
        job?.cancel()
        job = launch {
            // Polls land about 1s, 2s, 3s and 13s after launch, then spread out toward 45 minutes.
            for (retryDelay in retryDelays) {
                delay(retryDelay)
                purchaseRepo.queryPurchases()
            }
            // Runs until the job is cancelled.
            while (isActive) {
                delay(maxDelay)
                purchaseRepo.queryPurchases()
            }
        }
    }

    /** Polls again from the first back-off step, so a purchase cancelled or left pending in the store is picked up. */
    fun schedulePollForCancelledFreeCall(skipFirstDelay: Boolean) = restartPolling(skipFirstDelay)
}
