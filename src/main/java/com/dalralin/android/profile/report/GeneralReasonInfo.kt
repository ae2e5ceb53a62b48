/*
 * Holds resource ids for a name, optional text and icon, together with a list of DetailedReason
 * entries.
 */
package com.dalralin.android.profile.report

data class GeneralReasonInfo(
    val nameResId: Int,
    val textResId: Int?,
    val iconResId: Int,
    val detailedReasons: List<DetailedReason>,
)
