/*
 * Lazily opens one writable database through AuthManager and builds the event, session and batch
 * storages on it, all sharing that single connection.
 */
package io.bidmachine.analytics.internal.services

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.database.AuthManager
import io.bidmachine.analytics.internal.storage.BatchStorage
import io.bidmachine.analytics.internal.storage.BatchStorageImpl
import io.bidmachine.analytics.internal.storage.EventStorage
import io.bidmachine.analytics.internal.storage.EventStorageImpl
import io.bidmachine.analytics.internal.storage.SessionStorage
import io.bidmachine.analytics.internal.storage.SessionStorageImpl

/**
 * Storage container holding data persistence components.
 * Provides event and session storage with lazy initialization.
 */
internal class StorageContainer(context: Context) {
    private val authManager: AuthManager by lazy { AuthManager(context.applicationContext) }
    /**
     * This is resolved on first use of any storage, so the database is not opened until then.
     */
    private val writableDatabase: SQLiteDatabase by lazy { authManager.writableDatabase }

    /**
     * Event and session storages run setup once when first created; batch storage is built without
     * it.
     */
    val eventStorage: EventStorage by lazy { EventStorageImpl(writableDatabase).also { it.setup() } }
    val sessionStorage: SessionStorage by lazy { SessionStorageImpl(writableDatabase).also { it.setup() } }
    val batchStorage: BatchStorage by lazy { BatchStorageImpl(writableDatabase) }
}
