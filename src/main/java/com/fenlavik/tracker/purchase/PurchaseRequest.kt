/*
 * Pairs a purchase's details with its app and install identifiers.
 */
package com.fenlavik.tracker.purchase

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseRequest(
  val appGuid: String,
  val installGuid: String,
  val purchaseInfoSt: PurchaseInfoSt
)
