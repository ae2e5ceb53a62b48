/*
 * Reads and writes BaseResponse as a JSON object with a required success flag and optional
 * errorCode and errorText strings; fields may come in any order and unknown names are skipped.
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResponse>() {
    /**
     * Index order here sets the when branches in fromJson: 0 success, 1 errorCode, 2 errorText.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "errorCode", "errorText")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "errorCode")

    /**
     * 34 is the length of "GeneratedJsonAdapter(BaseResponse)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }

    override fun fromJson(reader: JsonReader): BaseResponse {
        var success: Boolean? = null
        var errorCode: String? = null
        var errorText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for success throws at once; a repeated name keeps its last
                // value.
                0 -> success = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("success", "success", reader)
                1 -> errorCode = nullableStringAdapter.fromJson(reader)
                2 -> errorText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing success throws here, while a missing errorCode or errorText stays null.
        return BaseResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            errorCode = errorCode,
            errorText = errorText
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three names in a fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("errorText")
        nullableStringAdapter.toJson(writer, value_.errorText)
        writer.endObject()
    }
}
