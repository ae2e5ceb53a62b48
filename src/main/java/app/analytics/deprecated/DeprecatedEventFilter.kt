/*
 * Keeps a process-wide set of deprecated event names and a list of per-event deprecated parameter
 * rules, both filled by loadConfig from the restrictive-data setting fetched for the current app
 * id; filterEvents then drops events by name. Both methods return at once when CrashShield flags
 * the object as crashing, and route any Throwable to CrashShield.handleThrowable.
 */
package app.analytics.deprecated

import app.crashshield.CrashShield
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONObject

object DeprecatedEventFilter {
    @JvmField var enabled: Boolean = false
    @JvmField val deprecatedParams: MutableList<DeprecatedParamFilter> = ArrayList()
    @JvmField val deprecatedEvents: MutableSet<String> = HashSet()

    @JvmStatic
    fun filterEvents(events: ArrayList<AppEvent>) {
        if (CrashShield.isObjectCrashing(DeprecatedEventFilter::class.java)) return
        try {
            // When disabled the list is returned untouched, even if deprecated names have been
            // loaded.
            if (!enabled) {
                return
            }

            val iter = events.iterator()
            while (iter.hasNext()) {
                val currentEvent = iter.next()
                if (deprecatedEvents.contains(currentEvent.name)) {
                    // Removing through the iterator rather than the list avoids
                    // ConcurrentModificationException while the list is edited in place.
                    iter.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(DeprecatedEventFilter::class.java, t)
        }
    }


    @Synchronized
    fun loadConfig() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            val provider = FacebookSdk.getApplicationId()
            // A null settings result leaves both collections as they were.
            val settings: FetchedAppSettings = FetchedAppSettingsManager.queryAppSettings(
                provider, false
            ) ?: return

            val rulesJSONString: String? = settings.restrictiveDataSetting
            if (rulesJSONString != null && rulesJSONString.isNotEmpty()) {
                val rulesJSON = JSONObject(rulesJSONString)
                // Only the parameter rules are cleared before reloading; deprecatedEvents keeps
                // names from earlier loads and adds new ones.
                deprecatedParams.clear()

                val iter: Iterator<String> = rulesJSON.keys()
                while (iter.hasNext()) {
                    val event = iter.next()
                    // A key whose value is not a JSON object makes getJSONObject throw, and the
                    // Exception catch below ends the whole load at that key.
                    val ruleJSON = rulesJSON.getJSONObject(event) ?: continue

                    // Example: {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}}
                    // adds "a" to deprecatedEvents and a filter with key "b" and params ["x"] to
                    // deprecatedParams.
                    val isDeprecated = ruleJSON.optBoolean("is_deprecated_event")
                    if (isDeprecated) {
                        deprecatedEvents.add(event)
                        continue
                    }

                    val deprecatedParamsJSON: JSONArray? = ruleJSON.optJSONArray("deprecated_param")
                    var deprecatedParamsList: List<String> = ArrayList<String>()
                    val filter = DeprecatedParamFilter()
                    filter.key = event
                    filter.params = deprecatedParamsList

                    if (deprecatedParamsJSON != null) {
                        deprecatedParamsList = Utility.convertJSONArrayToList(deprecatedParamsJSON)
                        filter.params = deprecatedParamsList
                    }
                    deprecatedParams.add(filter)
                }
            }
        } catch (ex: Exception) {
            // swallow
        } catch (t: Throwable) {
            CrashShield.handleThrowable(this, t)
        }
    }

}
