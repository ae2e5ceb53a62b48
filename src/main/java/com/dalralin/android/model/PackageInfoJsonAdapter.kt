/*
 * Reads and writes PackageInfo as a JSON object keyed package_id, coins, is_base, image_id, style,
 * badge_text and subtext. fromJson fills one local per key, matched by its position in the options
 * table, and builds the object at the end. package_id and coins must be present and non-null; the
 * other fields default to null. toJson writes all seven keys in that same order.
 */
package com.dalralin.android.model

import app.chat.model.ChipStyle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PackageInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("package_id", "coins", "is_base",
      "image_id", "style", "badge_text", "subtext")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "packageId")

  /**
   * This adapter is built for the primitive int type, unlike nullableIntAdapter, which uses the
   * boxed type so that image_id may be null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "coins")

  /**
   * javaObjectType asks for the boxed Boolean adapter, so a JSON null for is_base reads as null
   * instead of failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isBase")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "imageId")

  private val nullableChipStyleAdapter: JsonAdapter<ChipStyle?> =
      moshi.adapter(ChipStyle::class.java, emptySet(), "style")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "badgeText")

  override fun fromJson(reader: JsonReader): PackageInfo {
    var packageId: String? = null
    var coins: Int? = null
    var isBase: Boolean? = null
    var imageId: Int? = null
    var style: ChipStyle? = null
    var badgeText: String? = null
    var subtext: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once; a missing key is caught only after the object ends.
        0 -> packageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageId",
            "package_id", reader)
        1 -> coins = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coins", "coins",
            reader)
        2 -> isBase = booleanAdapter.fromJson(reader)
        3 -> imageId = nullableIntAdapter.fromJson(reader)
        4 -> style = nullableChipStyleAdapter.fromJson(reader)
        5 -> badgeText = nullableStringAdapter.fromJson(reader)
        6 -> subtext = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"package_id":"p1","coins":5,"extra":1} skips extra and yields
    // PackageInfo("p1", 5, null, null, null, null, null); leaving out coins throws a
    // missing-property error.
    return PackageInfo(
        packageId = packageId ?: throw Util.missingProperty("packageId", "package_id",
            reader),
        coins = coins ?: throw Util.missingProperty("coins", "coins", reader),
        isBase = isBase,
        imageId = imageId,
        style = style,
        badgeText = badgeText,
        subtext = subtext
    )
  }

  override fun toJson(writer: JsonWriter, value: PackageInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("package_id")
    stringAdapter.toJson(writer, value.packageId)
    writer.name("coins")
    intAdapter.toJson(writer, value.coins)
    writer.name("is_base")
    booleanAdapter.toJson(writer, value.isBase)
    writer.name("image_id")
    nullableIntAdapter.toJson(writer, value.imageId)
    writer.name("style")
    nullableChipStyleAdapter.toJson(writer, value.style)
    writer.name("badge_text")
    nullableStringAdapter.toJson(writer, value.badgeText)
    writer.name("subtext")
    nullableStringAdapter.toJson(writer, value.subtext)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(PackageInfo)"
  }
}
