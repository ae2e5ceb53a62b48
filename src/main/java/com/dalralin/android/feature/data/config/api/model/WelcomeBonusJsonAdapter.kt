/*
 * Converts WelcomeBonus to and from a JSON object with snake_case keys. Reading makes one pass
 * over the object and sends each key to its value adapter by its position in options. It then
 * builds WelcomeBonus from whatever was found. Writing emits all three keys in a fixed order.
 */
package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WelcomeBonusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WelcomeBonus>() {
  /**
   * The indices here must match the when branches in fromJson: 0 is is_enabled, 1 is
   * time_after_login_minutes and 2 is product_id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_enabled",
      "time_after_login_minutes", "product_id")

  private val isEnabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isEnabled")

  private val timeAfterLoginMinutesAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "timeAfterLoginMinutes")

  private val productIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "productId")

  public override fun fromJson(reader: JsonReader): WelcomeBonus? {
    // A key that is absent from the JSON leaves its variable null, and that null goes into the
    // constructor, because nothing here rejects a missing field.
    var isEnabled: Boolean? = null
    var timeAfterLoginMinutes: Int? = null
    var productId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isEnabled = isEnabledAdapter.fromJson(reader)
        1 -> timeAfterLoginMinutes = timeAfterLoginMinutesAdapter.fromJson(reader)
        2 -> productId = productIdAdapter.fromJson(reader)
        -1 -> {
          // selectName returns -1 for a key that is not in options, so both the name and its value
          // are skipped to keep the reader in step.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WelcomeBonus(
      isEnabled = isEnabled,
      productId = productId,
      timeAfterLoginMinutes = timeAfterLoginMinutes,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WelcomeBonus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_enabled")
    isEnabledAdapter.toJson(writer, value_.isEnabled)
    writer.name("time_after_login_minutes")
    timeAfterLoginMinutesAdapter.toJson(writer, value_.timeAfterLoginMinutes)
    writer.name("product_id")
    productIdAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WelcomeBonus").append(')')
    }
}
