/*
 * Records the first reward display only once: when the ad preferences' flag is unset, it writes
 * the flag to the DataStore and reports a first_reward_displayed event.
 */
package app.di

import adpreferences.DataStoreAdPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.dynamite.ColorListHelper
import com.dalralin.android.CuApplication
import kotlinx.coroutines.CancellationException

suspend internal fun RewardDisplayCheck(application: CuApplication) {
    try {
        val adPreferences = application.adPreferences as DataStoreAdPreferences
        if (!adPreferences.isFirstRewardDisplayed()) {
            adPreferences.dataStore.dataStore.edit { it[booleanPreferencesKey("IS_FIRST_REWARD_DISPLAYED")] = true }
            ColorListHelper.reportEvents(listOf("first_reward_displayed"))
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops. Other errors, including a failed
        // cast to DataStoreAdPreferences, end in a Result that is then discarded.
        if (e is CancellationException) throw e
        // Any other failure is swallowed
        Result.failure<Unit>(e)
    }
}
