/*
 * Converts between InstallRequest values and JSON objects with the keys install_guid, app, device
 * and google_play. Each value is read or written by the Moshi adapter for its type. fromJson reads
 * the object once, keeping recognized values in locals and skipping other keys, then builds the
 * request; toJson writes all four keys in a fixed order.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class InstallRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstallRequest>() {
  /**
   * The position of each name is the index selectName returns, so index 0 is install_guid and 3 is
   * google_play. Reordering this list without changing the when branches would put values into the
   * wrong locals.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("install_guid", "app", "device",
      "google_play")

  private val installGuidAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "installGuid")

  private val appAdapter: JsonAdapter<AppData> = moshi.adapter(AppData::class.java, emptySet(),
      "app")

  private val deviceAdapter: JsonAdapter<DeviceData> = moshi.adapter(DeviceData::class.java,
      emptySet(), "device")

  private val googlePlayAdapter: JsonAdapter<GooglePlayData> =
      moshi.adapter(GooglePlayData::class.java, emptySet(), "googlePlay")

  public override fun fromJson(reader: JsonReader): InstallRequest {
    // Locals stay null until their key is read; a null app or device after the loop
    // means the key never appeared.
    var installGuid: String? = null
    var app: AppData? = null
    var device: DeviceData? = null
    var googlePlay: GooglePlayData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the last value wins because each branch overwrites its local.
      when (reader.selectName(options)) {
        0 -> installGuid = installGuidAdapter.fromJson(reader)
        // An explicit JSON null for app or device fails at once, while install_guid and
        // google_play may be null.
        1 -> app = appAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app", reader)
        2 -> device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device",
            reader)
        3 -> googlePlay = googlePlayAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These throws run only after endObject, so an absent app or device is reported as a missing
    // property.
    return InstallRequest(
        installGuid = installGuid,
        app = app ?: throw Util.missingProperty("app", "app", reader),
        device = device ?: throw Util.missingProperty("device", "device", reader),
        googlePlay = googlePlay
    )
  }

  public override fun toJson(writer: JsonWriter, value_: InstallRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("install_guid")
    installGuidAdapter.toJson(writer, value_.installGuid)
    writer.name("app")
    appAdapter.toJson(writer, value_.app)
    writer.name("device")
    deviceAdapter.toJson(writer, value_.device)
    writer.name("google_play")
    googlePlayAdapter.toJson(writer, value_.googlePlay)
    writer.endObject()
  }

  /**
   * The capacity 36 fits the result exactly: 21 characters of "GeneratedJsonAdapter(", 14 of
   * "InstallRequest" and one closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("InstallRequest").append(')')
  }
}
