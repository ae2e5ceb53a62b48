/*
 * Holds a single success flag as the response's only property.
 */
package com.fenlavik.tracker.purchase

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseResponse(
  val success: Boolean
)
