/*
 * Holds one purchase record's details; every property is non-null, and the adapter enforces this
 * when reading JSON.
 */
package com.fenlavik.tracker.purchase

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseInfoSt(
  val purchaseType: String,
  val orderId: String,
  val productId: String,
  val purchaseTime: Long,
  val purchaseState: Int,
  val purchaseToken: String,
  val acknowledged: Boolean,
  val autoRenewing: Boolean
)
