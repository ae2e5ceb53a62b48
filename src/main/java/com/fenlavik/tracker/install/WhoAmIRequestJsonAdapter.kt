/*
 * Converts between WhoAmIRequest values and JSON objects with one key, install_guid, read and
 * written through Moshi's String adapter. Any other key is skipped when reading.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WhoAmIRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WhoAmIRequest>() {
  /**
   * Because install_guid is optional, an empty object {} still yields a request whose installGuid
   * is null.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("install_guid")

  private val installGuidAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "installGuid")

  public override fun fromJson(reader: JsonReader): WhoAmIRequest {
    var installGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> installGuid = installGuidAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WhoAmIRequest(
        installGuid = installGuid
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WhoAmIRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("install_guid")
    installGuidAdapter.toJson(writer, value_.installGuid)
    writer.endObject()
  }

  /**
   * The capacity 35 is 21 characters of "GeneratedJsonAdapter(" plus 13 of "WhoAmIRequest" plus
   * one closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("WhoAmIRequest").append(')')
  }
}
