/*
 * Writes UTF-8 request bodies and logs a session in from a URL.
 */
package net

import app.di.SessionStore
import java.net.HttpURLConnection

object AdErrorFactory {
    /** Sends [body] as the request body of [connection]. */
    @JvmStatic
    fun writeBody(connection: HttpURLConnection, body: String) {
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
    }

    /** Logs [store] in by a one-time login [url] and loads its profile. */
    @JvmStatic
    fun authorizeByUrl(store: SessionStore, url: String): Boolean {
        store.loginQuery = url
        // && skips the profile fetch when login fails, so false means that either step failed.
        return store.login() && store.fetchUserProfile(true)
    }
}
