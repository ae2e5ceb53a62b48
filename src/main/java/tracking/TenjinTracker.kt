/*
 * Forwards named events, alone or with a string or int value, straight to the Tenjin SDK instance
 * it is given.
 */
package tracking

import com.tenjin.android.TenjinSDK

/** Sends analytics events to Tenjin.
 */
class TenjinTracker(val sdk: TenjinSDK) {
    fun logEvent(name: String) = sdk.eventWithName(name)

    fun logStringEvent(name: String, value: String) = sdk.eventWithNameAndValue(name, value)

    fun logIntEvent(value: Int, name: String) = sdk.eventWithNameAndValue(name, value)
}
