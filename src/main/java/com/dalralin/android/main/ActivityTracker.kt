/*
 * Registers one lifecycle callback on the application for each attach call. Every event is
 * filtered down to the attached instance, compared by identity, so events from other activities
 * never reach the listener.
 */
package com.dalralin.android.main

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows an attached activity for the application: its listener hears true each time the activity
 * comes to the foreground and false when it leaves it; the registration ends with the activity.
 */
class ActivityTracker(private val application: Application) {

    fun attach(activity: Activity, listener: (Boolean) -> Unit) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) { if (a === activity) listener(true) }
            override fun onActivityPaused(a: Activity) { if (a === activity) listener(false) }
            override fun onActivityDestroyed(a: Activity) {
                // Unregistering on destroy drops the callback together with its references to the
                // activity and the listener. Calling attach twice for one activity registers two
                // callbacks, and the listener then hears each event twice.
                if (a === activity) application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivityCreated(a: Activity, state: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
        })
    }
}
