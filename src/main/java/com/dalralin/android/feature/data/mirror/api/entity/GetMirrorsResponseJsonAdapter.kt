/*
 * Reads and writes GetMirrorsResponse as a JSON object. The list comes under the capitalised key
 * Mirrors, while the Kotlin property is mirrors. success is required and must be non-null. Mirrors
 * and errorText may be absent or null, and then they stay null. Unknown keys are skipped, and
 * toJson writes all three keys in a fixed order.
 */
package com.dalralin.android.feature.data.mirror.api.entity

import com.dalralin.android.feature.data.mirror.entity.MirrorData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetMirrorsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetMirrorsResponse>() {
  /**
   * This order fixes the selectName indices in fromJson: 0 is Mirrors, 1 is success and 2 is
   * errorText. The capital M must match the JSON exactly.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Mirrors", "success", "errorText")

  /**
   * Types.newParameterizedType builds the List<MirrorData> type so that Moshi supplies a list
   * adapter, and that adapter converts each element with the MirrorData adapter.
   */
  private val mirrorsAdapter: JsonAdapter<List<MirrorData>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, MirrorData::class.java), emptySet(), "mirrors")

  private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val errorTextAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorText")

  public override fun fromJson(reader: JsonReader): GetMirrorsResponse? {
    var mirrors: List<MirrorData>? = null
    var success: Boolean? = null
    var errorText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mirrors = mirrorsAdapter.fromJson(reader)
        1 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        2 -> errorText = errorTextAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetMirrorsResponse(
      mirrors = mirrors,
      success = success ?: throw Util.missingProperty("success", "success", reader),
      errorText = errorText,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetMirrorsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Mirrors")
    mirrorsAdapter.toJson(writer, value_.mirrors)
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.name("errorText")
    errorTextAdapter.toJson(writer, value_.errorText)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GetMirrorsResponse").append(')')
    }
}
