/*
 * Casts each emitted value to the type its mode expects, then converts, filters or defaults it
 * before handing it downstream; DelegatingFlow picks the mode, and every mode emits at most once
 * per input.
 */
package app.valvabex

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.ads5.AnalyticsEvent
import app.ads5.AdEvent as AnalyticsMessage
import tracking.ReferrerStatus
import tracking.TrackerEvent
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Преобразует или фильтрует значения перед передачей в downstream, в зависимости от mode
 */
class MappingFlowCollector(
    val downstream: FlowCollector<Any?>,
    val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Any non-zero number gives true, and fractions are truncated first, so 3 gives
                // true and 0.5 gives false.
                val isTrue = (value as Number).toLong() != 0L
                downstream.emit(isTrue)
            }

            1 -> {
                val isTrue = (value as Number).toLong() != 0L
                downstream.emit(isTrue)
            }

            // Forwards only zero or negative values: -2 and 0 pass, while 7 is dropped.
            2 -> if ((value as Number).toLong() <= 0L) downstream.emit(value)
            3 -> {
                val event = value as AnalyticsMessage
                // Events with any other id are dropped.
                if (
                    event.id in setOf(
                        AnalyticsEvent.SDK_INTER_LOADED,
                        AnalyticsEvent.SDK_INTER_HIDDEN,
                        AnalyticsEvent.SDK_BANNER_LOADED,
                        AnalyticsEvent.SDK_BANNER_HIDDEN,
                        AnalyticsEvent.SDK_REWARD_LOADED,
                        AnalyticsEvent.SDK_REWARD_HIDDEN,
                        AnalyticsEvent.SDK_APP_OPEN_ADS_LOADED,
                        AnalyticsEvent.SDK_APP_OPEN_ADS_HIDDEN,
                        AnalyticsEvent.SDK_NATIVE_LOADED
                    )
                ) {
                    downstream.emit(value)
                }
            }

            // Tracker events with any other id are dropped.
            4 -> if ((value as TrackerEvent).id == ReferrerStatus.TRACKER_TRACKER_DATA_AVAILABLE) {
                downstream.emit(value)
            }

            // Nulls are dropped, so downstream sees only non-null values.
            5 -> if (value != null) downstream.emit(value)
            // A missing IS_MESSAGE_SEND entry reads as false.
            6 -> downstream.emit((value as Preferences)[booleanPreferencesKey("IS_MESSAGE_SEND")] ?: false)

            // A null response becomes a default-constructed one.
            7 -> downstream.emit((value as FrontendParamsResponse?) ?: FrontendParamsResponse())

            8 -> {
                // This mode has no default, so a missing KEY_CONFIG emits null; any other mode
                // reads the hide-end-time long and defaults to 0.
                val value = (value as Preferences)[stringPreferencesKey("KEY_CONFIG")]
                downstream.emit(value)
            }

            else -> downstream.emit((value as Preferences)[longPreferencesKey("VERIFY_EMAIL_BANNER_HIDE_END_TIME_MILLIS")] ?: 0L)
        }
    }
}
