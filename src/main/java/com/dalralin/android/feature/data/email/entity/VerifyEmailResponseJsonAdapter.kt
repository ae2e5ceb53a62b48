/*
 * Reads and writes VerifyEmailResponse as a JSON object with the keys errorText and success.
 * errorText may be absent or null. success must be present and non-null, or fromJson throws.
 */
package com.dalralin.android.feature.data.email.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VerifyEmailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyEmailResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorText", "success")

  private val errorTextAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorText")

  private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  public override fun fromJson(reader: JsonReader): VerifyEmailResponse? {
    var errorText: String? = null
    // This is kept nullable so that the code after the loop can tell an absent success key from a
    // present one.
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorText = errorTextAdapter.fromJson(reader)
        // A JSON null for success fails here with unexpectedNull. If the key appears twice, the
        // last value wins.
        1 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VerifyEmailResponse(
      errorText = errorText,
      success = success ?: throw Util.missingProperty("success", "success", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VerifyEmailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorText")
    errorTextAdapter.toJson(writer, value_.errorText)
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length of the result: 21 for the prefix, 19 for the class name
   * and 1 for the closing bracket.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VerifyEmailResponse").append(')')
    }
}
