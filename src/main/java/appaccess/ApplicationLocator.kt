/*
 * Forwards to CuApplication.get(); @JvmStatic lets Java call it without INSTANCE.
 */
package appaccess

import com.dalralin.android.CuApplication

/** Gives code without a context the application. */
object ApplicationLocator {
    @JvmStatic
    fun get(): CuApplication = CuApplication.get()
}
