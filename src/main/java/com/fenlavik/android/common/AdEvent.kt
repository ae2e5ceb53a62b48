/*
 * Pairs an EventId with an optional extra string that defaults to null.
 */
package com.fenlavik.android.common

data class AdEvent(
    val id: EventId,
    val extra: String? = null,
)
