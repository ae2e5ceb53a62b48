/*
 * Finds the Application behind a Context and returns the requested Hilt entry point from it.
 */
package app.context

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import dagger.hilt.EntryPoints

object ApplicationResolver {
    fun getAppSingleton(context: Context, clazz: Class<*>): Any {
        val base = context.applicationContext
        var app: Application = if (base is Application) {
            base
        } else {
            var current: Context? = base
            // Unwraps ContextWrapper layers; any other non-Application context throws.
            while (current !is Application) {
                if (current is ContextWrapper) {
                    current = current.baseContext
                } else {
                    throw IllegalStateException("Could not find an Application in the given context: $base")
                }
            }
            current
        }
        // EntryPoints.get returns the application's Hilt component cast to clazz, so clazz must be
        // an entry point it implements.
        return EntryPoints.get(app, clazz)
    }
}
