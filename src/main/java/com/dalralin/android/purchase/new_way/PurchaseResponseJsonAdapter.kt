/*
 * Reads and writes PurchaseResponse as a JSON object through Moshi. The constructor fetches a
 * Boolean adapter and a nullable String adapter from the given Moshi instance. The options field
 * pre-encodes the three known keys so that selectName can match them by index. fromJson collects
 * each field into a local variable, skips unknown keys, and builds the object only after the
 * closing brace. toJson always names all three keys in a fixed order.
 */
package com.dalralin.android.purchase.new_way

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseResponse>() {
    /**
     * The order here sets the indices used by the when branches in fromJson: 0 is success, 1 is
     * errorText and 2 is errorCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success", "errorText", "errorCode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "errorText")

    override fun fromJson(reader: JsonReader): PurchaseResponse {
        var success: Boolean? = null
        var errorText: String? = null
        var errorCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for success is rejected here at once, rather than being treated as a
                // missing key.
                0 -> success = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("success", "success", reader)
                1 -> errorText = nullableStringAdapter.fromJson(reader)
                2 -> errorCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // success has no default, so an object such as {"errorText":"x"} fails here with a
        // missing-property error, while absent strings simply stay null.
        return PurchaseResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            errorText = errorText,
            errorCode = errorCode)
    }

    override fun toJson(writer: JsonWriter, value_: PurchaseResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("errorText")
        nullableStringAdapter.toJson(writer, value_.errorText)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PurchaseResponse").append(')')
    }
}
