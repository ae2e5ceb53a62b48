/*
 * Runs a new CheckerRewardCollector each time the activity's lifecycle reaches STARTED and cancels
 * it when the lifecycle drops below, so reward events are only collected while the activity is
 * started.
 */
package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalralin.android.main.MainActivity
import kotlinx.coroutines.CoroutineScope

class LifecycleCollectorCoroutine(
    val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, CheckerRewardCollector(activity))
    }
}
