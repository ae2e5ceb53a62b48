/*
 * Declares four operations: checking whether notifications can be shown at all, reading the
 * permission state for an activity, starting the permission request through a launcher the caller
 * supplies, and checking a single channel by its id.
 */
package com.dalralin.android.notifications

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultLauncher

/** Whether the app may post notifications, and asking for that permission (NotificationPermissionRepoImpl). */
interface NotificationPermissionRepo {
    fun isShowingNotificationPossible(context: Context): Boolean

    fun getNotificationPermissionState(activity: Activity): NotificationPermissionState

    fun requestNotificationPermissionIfNecessary(activity: Activity, requestPermissionLauncher: ActivityResultLauncher<String>)

    fun isChannelDisabled(channelId: String): Boolean
}
