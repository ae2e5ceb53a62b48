/*
 * Holds two unrelated callbacks behind one type. apply writes a transport context's next request
 * time into a SQLite table, and get builds the log line for a delayed ad load. data is cast to
 * what each callback needs, id is the millisecond value in both, and source only chooses get's
 * text.
 */
package app.di

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import ads.waterfall.WaterfallLoader
import ads.waterfall.WaterfallLoader2
import logging.LogMessageSupplier

/**
 * The library roles that the shrinker merged into [ContextualCallback]: the datatransport
 * next_request_ms upsert (apply) and the waterfall load log texts (get). Their types exist in no
 * jar and no file of the tree, and no app code calls them; kept here, out of the build.
 */
class ContextualCallbackLibraryParts(val data: Any?, val id: Long, val source: Int) :
    LogMessageSupplier,
    com.google.android.datatransport.runtime.scheduling.persistence.o_2<Any?, Any?> {

    /**
     * Upsert of next_request_ms keyed by backend name and priority; always returns null.
     */
    override fun apply(`object`: Any?): Any? {
        // Any other argument type throws ClassCastException before the database is touched.
        val sQLiteDatabase: SQLiteDatabase = `object` as SQLiteDatabase
        val contentValues = ContentValues()
        contentValues.put("next_request_ms", id)
        val transportContext = data as com.google.android.datatransport.runtime.j
        val billingType = transportContext.c
        // Priority is matched as text in the where clause but stored as the mapped value on
        // insert.
        val strBillingType: String = z3.a_2.a(billingType).toString()
        // Tracing a first write for a backend: no row matches, so update returns 0 and a row with
        // next_request_ms, backend_name and priority is inserted. A later write then only changes
        // that row's next_request_ms.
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
        // The insert's result is not checked, so a failed insert looks the same to callers as a
        // success.
        return null
    }

    override fun get(): Any? {
        // Source 2 casts data to WaterfallLoader, and every other value casts it to
        // WaterfallLoader2. For example, with source 2, loader id 7, id 1500 and counters 2, 3, 5,
        // the text reads "(7) Execution waterfall load started after - 1500 ms (failedAttempts -
        // 2, maxRetryDegree - 3, retryBase - 5 sec)".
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
