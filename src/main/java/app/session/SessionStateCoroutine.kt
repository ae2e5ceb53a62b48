/*
 * Extension steps that run on a flow collector and pass values on to it. Two of them forward a
 * countdown flow built from an end time in milliseconds. One chooses between a welcome-bonus
 * countdown and a fallback flow. One answers a failed preference read by emitting empty
 * preferences, so collectors get a value instead of the error. They call emitAll or emit on the
 * collector they extend, so they only run inside a flow builder or operator that supplies one.
 */
package app.session

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.dalralin.android.feature.data.config.api.model.WelcomeBonus

import app.bonus.BonusTimerStartAction
import app.bonus.RemainingTimeFlow
import app.bonus.WelcomeBonusTimerFlow
import app.clock.ServerClock
import app.flows.FallbackFlow
import app.timer.CountdownTimer

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart

import java.util.concurrent.TimeUnit

/**
 * Flow steps that switch to countdown flows and recover from failed preference reads.
 */
internal object SessionStateCoroutine {
    /**
     * Forwards every value of the countdown for this end time; emitAll suspends until that
     * countdown flow completes.
     */
    suspend fun FlowCollector<Any?>.emitSessionState(value: Long) {
        emitAll(CountdownTimer.expiryFlow(value))
    }

    suspend fun FlowCollector<Any?>.emitSessionStateAlt(value: Long) {
        emitAll(CountdownTimer.expiryFlow(value))
    }

    suspend fun FlowCollector<Any?>.emitWelcomeBonus(pair: Pair<WelcomeBonus?, Boolean>) {
        val welcomeBonus = pair.first
        val isBonusActive = pair.second
        // The countdown only runs for an enabled bonus that has not been taken yet
        val safetyExpiryFlow =
            if (welcomeBonus != null && welcomeBonus.status == true && !isBonusActive)
                // The end time is the interval in minutes past the server clock's current time:
                // interval 5 gives now plus 300000 ms, and a null interval gives an end time equal
                // to now.
                WelcomeBonusTimerFlow(
                    RemainingTimeFlow(
                        CountdownTimer.expiryFlow((TimeUnit.MINUTES.toMillis((welcomeBonus.interval ?: 0).toLong()) + ServerClock.getInstance().currentTimeMillis()).toLong()),
                        0
                    ),
                    welcomeBonus,
                    0
                )
                    .onStart(BonusTimerStartAction(2, null))
                    .distinctUntilChanged()
            else FallbackFlow(null, 3)

        emitAll(safetyExpiryFlow)
    }

    /**
     * Logs the throwable first, then emits an empty value in its place.
     */
    suspend fun FlowCollector<Preferences>.logReadError(error: Throwable) {
        Log.e("FirebaseSessionsRepo", "Error reading stored session data.", error)
        emit(emptyPreferences())
    }
}
