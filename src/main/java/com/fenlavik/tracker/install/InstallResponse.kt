package com.fenlavik.tracker.install

import com.squareup.moshi.JsonClass

/**
 * Response body for an install call; only success is required, every other field may be absent or
 * null.
 */
@JsonClass(generateAdapter = true)
public data class InstallResponse(
  /**
   * True if the request succeeded.
   */
  public val success: Boolean,
  /**
   * Unique installation identifier.
   */
  public val installGuid: String?,
  /**
   * Integer id of the install.
   */
  public val installIntId: Long?,
  /**
   * Source ID.
   */
  public val sourceId: Int?,
  /**
   * Campaign ID.
   */
  public val campaignId: Int?,
  /**
   * Audience name.
   */
  public val audience: String?,
  /**
   * Whether the tenjin tracker should be enabled.
   */
  public val tenjin: Boolean?,
  /**
   * For how long need Tenjin tracker to be enabled.
   */
  public val tenjinDurationHours: Int?,
  /**
   * Whether the amplitude tracker should be enabled.
   */
  public val amplitude: Boolean?,
  /**
   * For how long need Amplitude tracker to be enabled.
   */
  public val amplitudeDurationHours: Int?,
)
