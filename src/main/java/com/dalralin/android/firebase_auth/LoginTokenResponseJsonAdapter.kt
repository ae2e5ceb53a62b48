/*
 * Converts LoginTokenResponse to and from a JSON object with the keys success, errorCode, error
 * and url. fromJson reads each key into a local variable, skips keys it does not know, and builds
 * the response once the object closes. toJson writes the four keys back in that same order. Only
 * success is required.
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginTokenResponse>() {
  /**
   * The key order fixes the indexes that selectName returns, 0 for success through 3 for url, and
   * the when branches in fromJson depend on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "errorCode", "error",
      "url")

  private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorCode")

  override fun fromJson(reader: JsonReader): LoginTokenResponse {
    var success: Boolean? = null
    var errorCode: String? = null
    var error: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null for success is rejected here, while a missing success fails only after the
        // loop, so {"url":"x"} throws a missing-property error.
        0 -> success = this.successAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("success", "success", reader)
        1 -> errorCode = this.stringAdapter.fromJson(reader)
        2 -> error = this.stringAdapter.fromJson(reader)
        3 -> url = this.stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginTokenResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        errorCode = errorCode,
        error = error,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginTokenResponse?) {
    // A null response is refused outright; a caller that needs null output wraps this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    this.successAdapter.toJson(writer, value.success)
    writer.name("errorCode")
    this.stringAdapter.toJson(writer, value.errorCode)
    writer.name("error")
    this.stringAdapter.toJson(writer, value.error)
    writer.name("url")
    this.stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(LoginTokenResponse)"
  }
}
