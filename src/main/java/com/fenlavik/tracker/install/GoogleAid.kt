/*
 * Reads the advertising id on the calling thread and resumes the continuation exactly once; any
 * exception from the lookup is swallowed and counts as no id.
 */
package com.fenlavik.tracker.install

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes with the advertising id, or null when Play services cannot give one or ad tracking is limited. */
internal fun fetchGoogleAid(continuation: Continuation<String?>, context: Context) {
    val info = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()
    continuation.resume(if (info == null || info.isLimitAdTrackingEnabled) null else info.id)
}
