/*
 * Converts between InstallResponse values and JSON objects with ten snake_case keys. fromJson
 * reads each recognized key into a nullable local, skips unknown keys, and builds the response
 * only after the whole object is consumed; toJson writes every key back in options order. Adapters
 * are created once per Kotlin type, not per field, and the read and write paths share them.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class InstallResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstallResponse>() {
  /**
   * Each name's position is the index that selectName returns to the when below. For example,
   * campaign_id sits at index 4 and is handled by branch 4, so both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "install_guid",
      "install_int_id", "source_id", "campaign_id", "audience", "tenjin", "tenjin_duration_hours",
      "amplitude", "amplitude_duration_hours")

  /**
   * Success is the only property read with the primitive Boolean type, and it is the only required
   * field.
   */
  private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val installGuidAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "installGuid")

  private val installIntIdAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "installIntId")

  /**
   * This single Int? adapter also serves campaign_id and both duration fields. In the same way,
   * installGuidAdapter reads audience and tenjinAdapter reads amplitude.
   */
  private val sourceIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "sourceId")

  private val tenjinAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "tenjin")

  public override fun fromJson(reader: JsonReader): InstallResponse {
    var success: Boolean? = null
    var installGuid: String? = null
    var installIntId: Long? = null
    var sourceId: Int? = null
    var campaignId: Int? = null
    var audience: String? = null
    var tenjin: Boolean? = null
    var tenjinDurationHours: Int? = null
    var amplitude: Boolean? = null
    var amplitudeDurationHours: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For the optional fields, an absent key and an explicit JSON null both leave the local
      // null, so the response cannot tell them apart.
      when (reader.selectName(options)) {
        0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> installGuid = installGuidAdapter.fromJson(reader)
        2 -> installIntId = installIntIdAdapter.fromJson(reader)
        3 -> sourceId = sourceIdAdapter.fromJson(reader)
        4 -> campaignId = sourceIdAdapter.fromJson(reader)
        5 -> audience = installGuidAdapter.fromJson(reader)
        6 -> tenjin = tenjinAdapter.fromJson(reader)
        7 -> tenjinDurationHours = sourceIdAdapter.fromJson(reader)
        8 -> amplitude = tenjinAdapter.fromJson(reader)
        9 -> amplitudeDurationHours = sourceIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A response without a success key fails here with a missing-property error. An explicit null
    // success fails earlier, inside the loop.
    return InstallResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        installGuid = installGuid,
        installIntId = installIntId,
        sourceId = sourceId,
        campaignId = campaignId,
        audience = audience,
        tenjin = tenjin,
        tenjinDurationHours = tenjinDurationHours,
        amplitude = amplitude,
        amplitudeDurationHours = amplitudeDurationHours
    )
  }

  /**
   * Null optional values are passed to their adapters like any other value, so every key is handed
   * to the writer.
   */
  public override fun toJson(writer: JsonWriter, value_: InstallResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.name("install_guid")
    installGuidAdapter.toJson(writer, value_.installGuid)
    writer.name("install_int_id")
    installIntIdAdapter.toJson(writer, value_.installIntId)
    writer.name("source_id")
    sourceIdAdapter.toJson(writer, value_.sourceId)
    writer.name("campaign_id")
    sourceIdAdapter.toJson(writer, value_.campaignId)
    writer.name("audience")
    installGuidAdapter.toJson(writer, value_.audience)
    writer.name("tenjin")
    tenjinAdapter.toJson(writer, value_.tenjin)
    writer.name("tenjin_duration_hours")
    sourceIdAdapter.toJson(writer, value_.tenjinDurationHours)
    writer.name("amplitude")
    tenjinAdapter.toJson(writer, value_.amplitude)
    writer.name("amplitude_duration_hours")
    sourceIdAdapter.toJson(writer, value_.amplitudeDurationHours)
    writer.endObject()
  }

  /**
   * The capacity 37 is 21 characters of "GeneratedJsonAdapter(" plus 15 of "InstallResponse" plus
   * one closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("InstallResponse").append(')')
  }
}
