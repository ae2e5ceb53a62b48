/*
 * Converts the WhoAmIResponse JSON object to and from the Kotlin type with Moshi, mapping
 * snake_case keys such as source_id onto camelCase properties. fromJson reads the object's keys
 * once, matches each against the options table and hands the value to one of three element
 * adapters fetched from the Moshi instance at construction. toJson writes the same seven keys in a
 * fixed order. Only success is required; every other property may be absent or null.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WhoAmIResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WhoAmIResponse>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; inserting or reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "source_id",
      "campaign_id", "tenjin", "tenjin_duration_hours", "amplitude", "amplitude_duration_hours")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * One nullable Int adapter serves all four integer properties, and its results are stored
   * without a null check, so a JSON null leaves the property null instead of failing.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "sourceId")

  private val booleanAdapter1: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "tenjin")

  override fun fromJson(reader: JsonReader): WhoAmIResponse {
    var success: Boolean? = null
    var sourceId: Int? = null
    var campaignId: Int? = null
    var tenjin: Boolean? = null
    var tenjinDurationHours: Int? = null
    var amplitude: Boolean? = null
    var amplitudeDurationHours: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"success":true,"source_id":5,"x":[1]} hits index 0, then 1, then -1 for x,
      // giving success true, sourceId 5 and the other five properties null; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> sourceId = intAdapter.fromJson(reader)
        2 -> campaignId = intAdapter.fromJson(reader)
        3 -> tenjin = booleanAdapter1.fromJson(reader)
        4 -> tenjinDurationHours = intAdapter.fromJson(reader)
        5 -> amplitude = booleanAdapter1.fromJson(reader)
        6 -> amplitudeDurationHours = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // success is checked only after endObject, so an absent key fails once the whole object is
    // read, while an explicit null already failed at index 0.
    return WhoAmIResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        sourceId = sourceId,
        campaignId = campaignId,
        tenjin = tenjin,
        tenjinDurationHours = tenjinDurationHours,
        amplitude = amplitude,
        amplitudeDurationHours = amplitudeDurationHours
    )
  }

  override fun toJson(writer: JsonWriter, value: WhoAmIResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("source_id")
    intAdapter.toJson(writer, value.sourceId)
    writer.name("campaign_id")
    intAdapter.toJson(writer, value.campaignId)
    writer.name("tenjin")
    booleanAdapter1.toJson(writer, value.tenjin)
    writer.name("tenjin_duration_hours")
    intAdapter.toJson(writer, value.tenjinDurationHours)
    writer.name("amplitude")
    booleanAdapter1.toJson(writer, value.amplitude)
    writer.name("amplitude_duration_hours")
    intAdapter.toJson(writer, value.amplitudeDurationHours)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WhoAmIResponse)"
}
