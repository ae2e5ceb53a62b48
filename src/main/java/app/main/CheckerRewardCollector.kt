/*
 * Suspends for as long as collection runs, passing every reward event from the activity's
 * email-confirmed reward mediator to a RewardEmitter of kind 0, which shows the confirmation
 * dialog.
 */
package app.main

import com.dalralin.android.main.MainActivity
import kotlinx.coroutines.CoroutineScope

class CheckerRewardCollector(
    val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val mediator = activity.checkerEmailConfirmedRewardMediator
        mediator.rewardEvents.collect(RewardEmitter(activity, 0))
    }
}
