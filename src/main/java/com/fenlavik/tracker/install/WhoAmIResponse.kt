package com.fenlavik.tracker.install

import com.squareup.moshi.JsonClass

/**
 * Response to a who-am-I call; success is the only required field, the tracker settings may each
 * be null.
 */
@JsonClass(generateAdapter = true)
public data class WhoAmIResponse(
  /**
   * True if the request succeeded.
   */
  public val success: Boolean,
  /**
   * Source ID.
   */
  public val sourceId: Int?,
  /**
   * Campaign ID.
   */
  public val campaignId: Int?,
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
