/*
 * Pairs a detailed reason's display string resource with its numeric reason id.
 */
package com.dalralin.android.profile.report

import androidx.annotation.StringRes

data class DetailedReasonInfo (
    @StringRes val nameResId: Int,
    val backendReasonId: Int
)
