/*
 * Converts MirrorData to and from JSON objects whose keys are "Url" and "MemberUrl", using one
 * shared String adapter for both fields. Reading accepts the keys in any order and ignores other
 * keys. It fails if a key is missing or holds null. Writing always emits both keys in a fixed
 * order.
 */
package com.dalralin.android.feature.data.mirror.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MirrorDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MirrorData>() {
  /**
   * The index of each name here is the number that selectName returns in fromJson: 0 for "Url" and
   * 1 for "MemberUrl".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Url",
      "MemberUrl")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "url")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MirrorData").append(')') }

  public override fun fromJson(reader: JsonReader): MirrorData {
    var url: String? = null
    var memberUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "Url" appears twice, the later value replaces the earlier one; an explicit JSON null
        // throws at once instead of being stored.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "Url", reader)
        1 -> memberUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("memberUrl", "MemberUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's value is consumed, including any nested object or array, so the
          // reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which is reported as a missing property
    // rather than an unexpected null.
    return MirrorData(
        url = url ?: throw Util.missingProperty("url", "Url", reader),
        memberUrl = memberUrl ?: throw Util.missingProperty("memberUrl", "MemberUrl", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: MirrorData?) {
    // A null value is rejected here, so writing a nullable MirrorData needs the adapter wrapped
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("MemberUrl")
    stringAdapter.toJson(writer, value_.memberUrl)
    writer.endObject()
  }
}
