/*
 * Suspends until the splash activity fetches its auto-login URL, which may be null.
 */
package app.di

import com.dalralin.android.SplashActivity

suspend internal fun AutoLoginUrlFetch(owner: SplashActivity): String? {
    return owner.fetchAutoLoginUrl()
}
