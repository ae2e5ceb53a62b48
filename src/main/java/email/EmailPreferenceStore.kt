package email

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

import app.datastore.PreferenceStoreHolder

import kotlinx.coroutines.flow.firstOrNull

/**
 * Keeps the confirm-email values in its own preference file: the coins offered for confirming an
 * address (per account) and the end of the resend cooldown; both reads take only the current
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
    suspend fun getConfirmEmailRewardCoins(suffix: String): Int? { val prefs = dataStore.dataStore.data.firstOrNull(); return prefs?.get(intPreferencesKey(KEY_CONFIRM_EMAIL_REWARD_COINS_PREFIX + suffix)) }

    /**
     * A missing value reads as 0, which countdownFlow treats as already expired.
     */
    suspend fun getConfirmEmailEndTimeMillis(): Long { val prefs = dataStore.dataStore.data.firstOrNull(); return prefs?.get(longPreferencesKey(KEY_CONFIRM_EMAIL_END_TIME_MILLIS)) ?: 0L }

    /** Records the coins offered for the account [suffix]; null removes them. */
    suspend fun setConfirmEmailRewardCoins(suffix: String, coins: Int?) {
        val key = intPreferencesKey(KEY_CONFIRM_EMAIL_REWARD_COINS_PREFIX + suffix)
        dataStore.dataStore.edit { if (coins == null) it.remove(key) else it[key] = coins }
    }

    suspend fun setConfirmEmailEndTimeMillis(millis: Long) {
        dataStore.dataStore.edit { it[longPreferencesKey(KEY_CONFIRM_EMAIL_END_TIME_MILLIS)] = millis }
    }

}
