/*
 * Converts PurchaseResponse to and from a JSON object with one boolean "success" field, matching
 * names against a prebuilt option table and passing the value to a Moshi boolean adapter. Reading
 * rejects a null or absent "success"; writing rejects a null value.
 */
package com.fenlavik.tracker.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PurchaseResponse>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("success")

    @JvmField
    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    override fun fromJson(reader: JsonReader): PurchaseResponse {
        reader.beginObject()
        var success: Boolean? = null
        while (reader.hasNext()) {
            // selectName returns 0 for "success", the only entry in options, and -1 for any other
            // name, whose name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) throw Util.unexpectedNull("success", "success", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so an object without the key, such as {}, raises a
        // missing-property error.
        if (success == null) throw Util.missingProperty("success", "success", reader)
        return PurchaseResponse(success)
    }

    override fun toJson(writer: JsonWriter, value: PurchaseResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PurchaseResponse)"

}
