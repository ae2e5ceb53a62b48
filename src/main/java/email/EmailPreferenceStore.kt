package email

import android.content.Context

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

import app.datastore.PreferenceStoreHolder

import kotlinx.coroutines.flow.firstOrNull

/**
 * Reads confirm-email values from its own preference file; both reads take only the current
 * snapshot.
 */
internal class EmailPreferenceStore(context: Context) {

    private val dataStore = PreferenceStoreHolder(context, fileName = "EmailPreferences.prefs")
    private val appContext = context
    companion object {
        private const val KEY_CONFIRM_EMAIL_REWARD_COINS_PREFIX = "CONFIRM_EMAIL_REWARD_COINS_PREFIX_"
        private const val KEY_CONFIRM_EMAIL_END_TIME_MILLIS = "CONFIRM_EMAIL_END_TIME_MILLIS"
    }

    /**
     * Keys are stored per suffix, so each suffix has its own count; null when unset or no data.
     */
    suspend fun getConfirmEmailRewardCoins(suffix: String): Int? { val prefs = dataStore.store.data.firstOrNull(); return prefs?.get(intPreferencesKey(KEY_CONFIRM_EMAIL_REWARD_COINS_PREFIX + suffix)) }

    /**
     * A missing value reads as 0, which countdownFlow treats as already expired.
     */
    suspend fun getConfirmEmailEndTimeMillis(): Long { val prefs = dataStore.store.data.firstOrNull(); return prefs?.get(longPreferencesKey(KEY_CONFIRM_EMAIL_END_TIME_MILLIS)) ?: 0L }

}
