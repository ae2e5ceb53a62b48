package io.bidmachine.analytics.internal.util

import android.database.sqlite.SQLiteDatabase

/**
 * Formats list as "label (?,?,?)", one placeholder per element.
 */
internal fun List<Any?>?.joinWithLabel(label: String): String? =
    this?.let { list -> "$label (${list.joinToString(",") { "?" }})" }

/**
 * Chunks list into batches and executes action for each batch within transaction.
 */
internal inline fun List<Any?>?.forEachChunkInTransaction(
    db: SQLiteDatabase,
    chunkSize: Int = 100,
    crossinline action: (List<Any?>?) -> Unit,
) {
    // A null list calls action once with null and opens no transaction.
    if (this == null) {
        action(null)
    } else {
        // All chunks share one transaction. If action throws, endTransaction runs without
        // setTransactionSuccessful, so every chunk rolls back together.
        db.beginTransaction()
        try {
            // For example, 250 elements with chunkSize 100 give chunks of 100, 100 and 50. An
            // empty list gives no chunks, so action never runs and an empty transaction commits.
            chunked(chunkSize)
                .forEach { chunk -> action(chunk) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/**
 * Converts String list to Array.
 */
internal fun List<String>?.toStringArray(): Array<String>? =
    this?.map { it }?.toTypedArray()
