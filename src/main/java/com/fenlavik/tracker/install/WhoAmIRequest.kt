package com.fenlavik.tracker.install

import com.squareup.moshi.JsonClass

/**
 * Body of a who-am-I call, carrying only the install identifier.
 */
@JsonClass(generateAdapter = true)
public data class WhoAmIRequest(
  /**
   * GUID of the install.
   */
  public val installGuid: String?,
)
