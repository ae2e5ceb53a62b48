/*
 * Logs an in-app review flow's outcome as placement events, with data cast to the placement string
 * and id read as a start time in milliseconds. On success, elapsed time is checked against growing
 * thresholds that stack rather than exclude each other.
 */
package app.di

import app.ads2.Analytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ContextualCallback(val data: Any?, val id: Long, val source: Int) :
    OnCompleteListener<Void?> {

    /**
     * Same object with id given first; it only reorders the arguments.
     */
    constructor(id: Long, data: Any?, source: Int) : this(data, id, source)

    override fun onComplete(task: Task<Void?>) {
        if (!task.isSuccessful()) {
            Analytics.logPlacementEvent(
                "rate_inAppReview_flowNotSuccess",
                data as String
            )
        } else {
            Analytics.logPlacementEvent(
                "rate_inAppReview_flowSuccess",
                data as String
            )
            // Example: 4500 ms elapsed passes the 1000 and 3000 checks, logging dialogShown and
            // rated_3s but not rated_5s; the checks are strict, so exactly 1000 logs neither.
            val i = System.currentTimeMillis() - id
            if (i > 1000) {
                Analytics.logPlacementEvent(
                    "rate_inAppReview_dialogShown",
                    data as String
                )
            }
            if (i > 3000) {
                Analytics.logPlacementEvent("rate_inAppReview_rated_3s", data as String)
            }
            if (i > 5000) {
                Analytics.logPlacementEvent("rate_inAppReview_rated_5s", data as String)
            }
            if (i > 10000) {
                Analytics.logPlacementEvent("rate_inAppReview_rated_10s", data as String)
            }
            if (i > 30000) {
                Analytics.logPlacementEvent("rate_inAppReview_rated_30s", data as String)
            }
            if (i > 60000) {
                Analytics.logPlacementEvent("rate_inAppReview_rated_60s", data as String)
            }
        }
    }
}
