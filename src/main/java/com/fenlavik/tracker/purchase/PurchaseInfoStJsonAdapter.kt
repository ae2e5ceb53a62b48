/*
 * Reads and writes PurchaseInfoSt as a JSON object whose snake_case keys map one-to-one onto its
 * eight properties. Four element adapters for String, Long, Int and Boolean are fetched from Moshi
 * once at construction and reused on every call. fromJson collects values into nullable locals
 * while scanning keys, then builds the object only after the closing brace. toJson emits all eight
 * keys in a fixed order.
 */
package com.fenlavik.tracker.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseInfoStJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PurchaseInfoSt>() {
  /**
   * Index order here must match the when branches in fromJson: purchase_type is 0 and
   * auto_renewing is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("purchase_type", "order_id",
      "product_id", "purchase_time", "purchase_state", "purchase_token", "acknowledged",
      "auto_renewing")

  /**
   * One String adapter serves purchaseType, orderId, productId and purchaseToken.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "purchaseType")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "purchaseTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "purchaseState")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "acknowledged")

  /**
   * Every property is required, so there are two distinct failures: a key present with a null
   * value throws at once through unexpectedNull, while a key never seen throws missingProperty
   * when the object is built. Both errors carry the Kotlin name, the JSON name and the reader's
   * position.
   */
  override fun fromJson(reader: JsonReader): PurchaseInfoSt {
    var purchaseType: String? = null
    var orderId: String? = null
    var productId: String? = null
    var purchaseTime: Long? = null
    var purchaseState: Int? = null
    var purchaseToken: String? = null
    var acknowledged: Boolean? = null
    var autoRenewing: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order; a repeated key keeps its last value, and names outside the
      // table are skipped together with their value, however deeply nested.
      when (reader.selectName(options)) {
        0 -> purchaseType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "purchaseType", "purchase_type", reader)
        1 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "order_id", reader)
        2 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "product_id", reader)
        3 -> purchaseTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseTime",
            "purchase_time", reader)
        4 -> purchaseState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "purchaseState", "purchase_state", reader)
        5 -> purchaseToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "purchaseToken", "purchase_token", reader)
        6 -> acknowledged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "acknowledged", "acknowledged", reader)
        7 -> autoRenewing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "autoRenewing", "auto_renewing", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object containing every key except order_id is read to the end, then fails here
    // on orderId, with order_id named in the error.
    return PurchaseInfoSt(
        purchaseType = purchaseType ?: throw Util.missingProperty("purchaseType", "purchase_type",
            reader),
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
        productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
        purchaseTime = purchaseTime ?: throw Util.missingProperty("purchaseTime", "purchase_time",
            reader),
        purchaseState = purchaseState ?: throw Util.missingProperty("purchaseState",
            "purchase_state", reader),
        purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken",
            "purchase_token", reader),
        acknowledged = acknowledged ?: throw Util.missingProperty("acknowledged", "acknowledged",
            reader),
        autoRenewing = autoRenewing ?: throw Util.missingProperty("autoRenewing", "auto_renewing",
            reader)
    )
  }

  /**
   * Writing a null PurchaseInfoSt is refused; a caller that needs a JSON null must wrap this
   * adapter with nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value: PurchaseInfoSt?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("purchase_type")
    stringAdapter.toJson(writer, value.purchaseType)
    writer.name("order_id")
    stringAdapter.toJson(writer, value.orderId)
    writer.name("product_id")
    stringAdapter.toJson(writer, value.productId)
    writer.name("purchase_time")
    longAdapter.toJson(writer, value.purchaseTime)
    writer.name("purchase_state")
    intAdapter.toJson(writer, value.purchaseState)
    writer.name("purchase_token")
    stringAdapter.toJson(writer, value.purchaseToken)
    writer.name("acknowledged")
    booleanAdapter.toJson(writer, value.acknowledged)
    writer.name("auto_renewing")
    booleanAdapter.toJson(writer, value.autoRenewing)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PurchaseInfoSt)"
}
