/*
 * Converts GooglePlayData to and from a three-key JSON object, reading the keys in any order into
 * nullable locals and then building the object. Missing keys leave their properties null, and
 * unknown keys are skipped. toJson always writes referrer, referrer_click_time and
 * install_begin_time in that order.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GooglePlayDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GooglePlayData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "referrer",
            "referrer_click_time",
            "install_begin_time",
        )

    /**
     * Used only for referrer; the field name passed appears only in lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "referrer",
        )

    /**
     * One Long adapter serves both time fields, so they are read and written the same way.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "referrerClickTime",
        )

    override fun fromJson(reader: JsonReader): GooglePlayData {
        var referrer: String? = null
        var referrerClickTime: Long? = null
        var installBeginTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> referrer = stringAdapter.fromJson(reader)
                1 -> referrerClickTime = longAdapter.fromJson(reader)
                2 -> installBeginTime = longAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the unmatched name and its value lets the loop move to the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GooglePlayData(
            referrer = referrer,
            referrerClickTime = referrerClickTime,
            installBeginTime = installBeginTime,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GooglePlayData?,
    ) {
        // This adapter never writes JSON null itself, so a null value needs a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referrer")
        stringAdapter.toJson(writer, value.referrer)
        writer.name("referrer_click_time")
        longAdapter.toJson(writer, value.referrerClickTime)
        writer.name("install_begin_time")
        longAdapter.toJson(writer, value.installBeginTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GooglePlayData)"
}
