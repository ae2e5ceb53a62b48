/*
 * Converts DeviceData to and from a JSON object with thirteen snake_case keys. Moshi supplies one
 * String adapter and one Int adapter, each reused for every field of its type. fromJson collects
 * the values into nullable locals while it walks the object and builds DeviceData only at the end,
 * so the keys may come in any order. toJson always writes the same thirteen keys in the order of
 * the options table. Adding a property means updating options, the when branches, the constructor
 * call and toJson together, with matching indices and key strings.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceData>() {
    /**
     * Positions matter: selectName returns 3 for sdk_version and 10 for time_zone_offset, and
     * those numbers pick the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "device_id",
            "os",
            "os_version",
            "sdk_version",
            "brand",
            "model",
            "locale",
            "screen_width",
            "screen_height",
            "useragent",
            "time_zone_offset",
            "operator",
            "google_aid",
        )

    /**
     * The deviceId label appears only in Moshi's lookup error messages; the adapter itself handles
     * all nine string fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deviceId",
        )

    /**
     * Shared by sdk_version, screen_width, screen_height and time_zone_offset; a number with a
     * fraction or outside Int range fails when it is read, not silently.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "sdkVersion",
        )

    /**
     * Absent keys leave their locals null, so a payload carrying only {"os":"x"} gives a
     * DeviceData with os set and the twelve other properties null; a duplicate key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): DeviceData {
        var deviceId: String? = null
        var os: String? = null
        var osVersion: String? = null
        var sdkVersion: Int? = null
        var brand: String? = null
        var model: String? = null
        var locale: String? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var useragent: String? = null
        var timeZoneOffset: Int? = null
        var operator: String? = null
        var googleAid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader)
                1 -> os = stringAdapter.fromJson(reader)
                2 -> osVersion = stringAdapter.fromJson(reader)
                3 -> sdkVersion = integerAdapter.fromJson(reader)
                4 -> brand = stringAdapter.fromJson(reader)
                5 -> model = stringAdapter.fromJson(reader)
                6 -> locale = stringAdapter.fromJson(reader)
                7 -> screenWidth = integerAdapter.fromJson(reader)
                8 -> screenHeight = integerAdapter.fromJson(reader)
                9 -> useragent = stringAdapter.fromJson(reader)
                10 -> timeZoneOffset = integerAdapter.fromJson(reader)
                11 -> operator = stringAdapter.fromJson(reader)
                12 -> googleAid = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key, for example "battery", is skipped together with its value,
                    // so new server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceData(
            deviceId = deviceId,
            os = os,
            osVersion = osVersion,
            sdkVersion = sdkVersion,
            brand = brand,
            model = model,
            locale = locale,
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            useragent = useragent,
            timeZoneOffset = timeZoneOffset,
            operator = operator,
            googleAid = googleAid,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DeviceData?,
    ) {
        // Writing a null DeviceData throws, because this adapter always emits an object;
        // nullSafe() is needed to emit JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still passed to the field adapters after their names, so whether
        // they appear as null in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("os")
        stringAdapter.toJson(writer, value.os)
        writer.name("os_version")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("sdk_version")
        integerAdapter.toJson(writer, value.sdkVersion)
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("locale")
        stringAdapter.toJson(writer, value.locale)
        writer.name("screen_width")
        integerAdapter.toJson(writer, value.screenWidth)
        writer.name("screen_height")
        integerAdapter.toJson(writer, value.screenHeight)
        writer.name("useragent")
        stringAdapter.toJson(writer, value.useragent)
        writer.name("time_zone_offset")
        integerAdapter.toJson(writer, value.timeZoneOffset)
        writer.name("operator")
        stringAdapter.toJson(writer, value.operator)
        writer.name("google_aid")
        stringAdapter.toJson(writer, value.googleAid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceData)"
}
