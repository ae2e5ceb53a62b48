/*
 * Routes each analytics event to the services its options enable and publishes events, actions and
 * property changes on shared flows for in-app collectors. The init methods must run first; until
 * then a service field is null and its calls are skipped, while Flurry is checked through
 * isInitialized. setProperty stores the latest value before announcing it.
 */
package analytics

import android.app.Application
import androidx.core.os.bundleOf
import com.appsflyer.AppsFlyerLib
import com.dalralin.android.CuApplication
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.tenjin.android.TenjinSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import tracking.TenjinTracker

object Analytics {
    @JvmField var application: CuApplication? = null
    @JvmField var firebaseAnalytics: FirebaseAnalytics? = null
    @JvmField var tenjin: TenjinTracker? = null
    @JvmField var appsFlyer: AppsFlyerLib? = null

    /**
     * These flows have no replay or buffer, so an emit waits for every current subscriber and a
     * value sent while nobody collects is lost.
     */
    @JvmField val eventFlow = MutableSharedFlow<AnalyticsEvent>()
    @JvmField val actionFlow = MutableSharedFlow<ActionEvent>()
    @JvmField val eventCounts = HashMap<String, Int>()

    @JvmField val propertyFlow = MutableSharedFlow<AnalyticsProperty>()
    /**
     * Holds the latest value per property; propertyFlow carries only the property, so collectors
     * read its value here.
     */
    @JvmField val propertyValues = HashMap<AnalyticsProperty, Any>()

    /** Logs event.
     */
    fun logEvent(event: AnalyticsEvent, payload: Map<String, Any>?) {

        // Emitted in a new coroutine so logEvent does not suspend; delivery order relative to the
        // service calls below is not fixed.
        CoroutineScope(Dispatchers.Default).launch { eventFlow.emit(event) }
        val name = event.name

        eventCounts[name] = (eventCounts[name] ?: 0) + 1
        val type = event.type

        if (type.firebase) {
            // Each map entry becomes a Bundle key, e.g. mapOf("level" to 3) gives an int extra
            // level=3.
            val bundle = payload?.let { bundleOf(*it.toList().toTypedArray()) }
            firebaseAnalytics?.let {
                AdapterLogger.log("firebase event: $name" + (bundle?.let { " + $it" } ?: ""))
                it.logEvent(name, bundle)
            }
        }

        // Non-null only when the payload has exactly one entry; Tenjin then gets that value, e.g.
        // mapOf("coins" to 5) calls logIntEvent(5, name), while a null or multi-entry payload
        // falls to the bare event.
        val singleArg = payload?.values?.singleOrNull()
        if (type.tenjin) {
            tenjin?.let {
                AdapterLogger.log("tenjin event: $name" + (singleArg?.let { " + $it" } ?: ""))
                when (singleArg) {
                    is String -> it.logStringEvent(name, singleArg)
                    is Int -> it.logIntEvent(singleArg, name)
                    null -> it.logEvent(name)
                    else -> it.logStringEvent(name, singleArg.toString())
                }
            }
        }

        if (type.appsFlyer) {
            appsFlyer?.let {
                AdapterLogger.log("appsFlyer event: $name" + (payload?.let { " + $it" } ?: ""))
                // application is null when init ran with an Application that is not a
                // CuApplication.
                it.logEvent(application, name, payload)
            }

        }

        if (type.flurry && FlurryAgent.isInitialized()) {
            AdapterLogger.log("flurry event: $name" + (payload?.let { " + $it" } ?: ""))

            if (payload == null) FlurryAgent.logEvent(name)
            else {
                val flurryPayload = HashMap<String, String>()
                // Flurry takes string values only, so each value is stringified, e.g. 3 becomes
                // "3".
                payload.forEach { (k, v) -> flurryPayload[k] = v.toString() }
                FlurryAgent.logEvent(name, flurryPayload)
            }
        }
    }

    /** Logs action event.
     */
    fun logAction(event: ActionEvent) {
        CoroutineScope(Dispatchers.Default).launch { actionFlow.emit(event) }
    }

    /** Set value to a given user property.
     */
    fun setProperty(property: AnalyticsProperty, value: Any) {
        // Stored before the emit is launched, so a collector reacting to propertyFlow finds the
        // new value.
        propertyValues[property] = value
        CoroutineScope(Dispatchers.Default).launch { propertyFlow.emit(property) }

        val name = property.name
        val type = property.type

        if (type.firebase) setFirebaseProperty(name, value.toString())

        if (type.flurry && FlurryAgent.isInitialized()) {
            AdapterLogger.log("flurry property name=$name value=$value")
            FlurryAgent.UserProperties.set(name, value.toString())
        }

    }

    fun setFirebaseProperty(propertyName: String, propertyValue: String?) {
        firebaseAnalytics?.let {
            AdapterLogger.log("firebase property name=$propertyName value=$propertyValue")
            it.setUserProperty(propertyName, propertyValue)
        }
    }

    // The older AnalyticManager (com.dalralin.android.analytic) starts the services and logs
    // through these.
    fun initFirebase(app: Application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(app)
    }

    fun initTenjin(sdk: TenjinSDK) {
        tenjin = TenjinTracker(sdk)
    }

    fun initApsFlyer(app: Application, devKey: String) {
        application = app as? CuApplication
        appsFlyer = AppsFlyerLib.getInstance().init(devKey, null, app)
    }

    fun setUserId(userId: String) {
        firebaseAnalytics?.setUserId(userId)
    }

    fun logEvent(event: AnalyticsEvent) = logEvent(event, null)

    // A null value is left out of the payload.
    fun logEvent(event: AnalyticsEvent, pair: Pair<String, Any?>) =
        logEvent(event, pair.second?.let { mapOf(pair.first to it) })
}
