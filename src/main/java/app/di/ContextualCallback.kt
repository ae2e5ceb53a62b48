package app.di

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.ads2.Analytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import ads.waterfall.WaterfallLoader
import ads.waterfall.WaterfallLoader2
import logging.LogMessageSupplier

/**
 * One class serves three roles; which fields mean what depends on the entry point: a transport
 * context and timestamp for apply, a placement and start time for onComplete, and a loader and
 * delay for get.
 */
class ContextualCallback(val data: Any?, val id: Long, val source: Int) :
    OnCompleteListener<Void?>, LogMessageSupplier,
    com.google.android.datatransport.runtime.scheduling.persistence.o_2<Any?, Any?> {

    /**
     * Same fields in a different argument order, so both call shapes build the same object.
     */
    constructor(id: Long, data: Any?, source: Int) : this(data, id, source)

    /**
     * Upsert of next_request_ms keyed by backend name and priority; always returns null.
     */
    override fun apply(`object`: Any?): Any? {
        val sQLiteDatabase: SQLiteDatabase = `object` as SQLiteDatabase
        val contentValues = ContentValues()
        contentValues.put("next_request_ms", id)
        val transportContext = data as com.google.android.datatransport.runtime.j
        val billingType = transportContext.c
        // Priority is matched as text in the where clause but stored as the mapped value on
        // insert.
        val strBillingType: String = z3.a_2.a(billingType).toString()
        val backendName = transportContext.a
        // Inserts the row when no existing one was updated.
        if (sQLiteDatabase.update(
                "transport_contexts",
                contentValues,
                "backend_name = ? and priority = ?",
                arrayOf<String?>(backendName, strBillingType)
            ) < 1
        ) {
            // Key columns are added only for the insert; the update changes just next_request_ms.
            contentValues.put("backend_name", backendName)
            contentValues.put("priority", z3.a_2.a(billingType))
            sQLiteDatabase.insert("transport_contexts", null as String?, contentValues)
        }
        return null
    }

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
            // Time since the flow started in ms; the thresholds are checked independently, so for
            // example 12000 logs dialogShown, 3s, 5s and 10s.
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

    override fun get(): Any? {
        return when (source) {
            2 -> {
                // The loader's retry counters are read only to be placed in the log text.
                val atomicBoolean: Int = (data as WaterfallLoader).failedAttempts.get()
                val condition: Int = (data as WaterfallLoader).maxRetryDegree
                val conditionState: Int = (data as WaterfallLoader).retryBase

                StringBuilder()
                    .append("(")
                    .append((data as WaterfallLoader).id)
                    .append(") Execution waterfall load started after - ")
                    .append(id)
                    .append(" ms (failedAttempts - ")
                    .append(atomicBoolean)
                    .append(", maxRetryDegree - ")
                    .append(condition)
                    .append(", retryBase - ")
                    .append(conditionState)
                    .append(" sec)")
                    .toString()
            }
            else -> "(" + (data as WaterfallLoader2).id + ") Execution ad unit load started after " + id + " ms"
        }
    }
}
