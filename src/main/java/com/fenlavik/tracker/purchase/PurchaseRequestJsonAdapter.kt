/*
 * Maps PurchaseRequest to a JSON object with the keys app_guid, install_guid and purchase_info,
 * all required. The nested purchase_info object goes to whatever adapter Moshi returns for
 * PurchaseInfoSt, so that adapter's own rules on required fields apply inside this read and write.
 */
package com.fenlavik.tracker.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PurchaseRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app_guid", "install_guid",
      "purchase_info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appGuid")

  /**
   * Looked up through Moshi rather than constructed directly, so the nested object uses the
   * adapter Moshi resolves for PurchaseInfoSt.
   */
  private val purchaseInfoStAdapter: JsonAdapter<PurchaseInfoSt> =
      moshi.adapter(PurchaseInfoSt::class.java, emptySet(), "purchaseInfoSt")

  override fun fromJson(reader: JsonReader): PurchaseRequest {
    var appGuid: String? = null
    var installGuid: String? = null
    var purchaseInfoSt: PurchaseInfoSt? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appGuid",
            "app_guid", reader)
        1 -> installGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installGuid",
            "install_guid", reader)
        // Index 2 reads the whole nested object; an exception thrown inside it leaves this
        // fromJson uncaught, and a JSON null here throws unexpectedNull for purchaseInfoSt.
        2 -> purchaseInfoSt = purchaseInfoStAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "purchaseInfoSt", "purchase_info", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run after endObject, so an absent install_guid is reported only once the outer object
    // has been fully consumed.
    return PurchaseRequest(
        appGuid = appGuid ?: throw Util.missingProperty("appGuid", "app_guid", reader),
        installGuid = installGuid ?: throw Util.missingProperty("installGuid", "install_guid",
            reader),
        purchaseInfoSt = purchaseInfoSt ?: throw Util.missingProperty("purchaseInfoSt",
            "purchase_info", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PurchaseRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_guid")
    stringAdapter.toJson(writer, value.appGuid)
    writer.name("install_guid")
    stringAdapter.toJson(writer, value.installGuid)
    writer.name("purchase_info")
    purchaseInfoStAdapter.toJson(writer, value.purchaseInfoSt)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PurchaseRequest)"
}
