package io.bidmachine.analytics.internal.services

import android.content.Context
import logging.Logger
import logging.LoggerImpl

/**
 * Application-scoped container for core components.
 * Provides access to storage, components, and logging infrastructure.
 */
internal class AppContainer(context: Context) {
    /**
     * Keeps the application context, not the caller's context, so this long-lived container does
     * not hold an Activity.
     */
    val appContext: Context = context.applicationContext
    /**
     * The storage and database are not opened until first accessed.
     */
    val storage: StorageContainer by lazy { StorageContainer(appContext) }
    val components by lazy { ComponentsHolder() }
    val logger: Logger by lazy { LoggerImpl() }
}
