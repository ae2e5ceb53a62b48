/*
 * Response to a mirror list request: an optional MirrorData list, a required success flag and
 * optional error text.
 */
package com.dalralin.android.feature.data.mirror.api.entity

import com.dalralin.android.feature.data.mirror.entity.MirrorData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GetMirrorsResponse(
  public val mirrors: List<MirrorData>?,
  public val success: Boolean,
  public val errorText: String?,
)
