/*
 * Moshi adapter for FrontendParamsResponse, which wraps a single nested "frontParams" object.
 * Reading that object is delegated to the FrontParams adapter taken from the same Moshi instance.
 * Unlike adsFlow, this property is required. A JSON null fails as soon as it is read, and an
 * absent key fails after the whole object has been consumed. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package com.dalralin.android.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FrontendParamsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FrontendParamsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("frontParams")

    private val frontParamsAdapter: JsonAdapter<FrontParams> =
        moshi.adapter(FrontParams::class.java, emptySet(), "frontParams")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("FrontendParamsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): FrontendParamsResponse {
        var frontParams: FrontParams? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "frontParams": null throws a JsonDataException here instead of being
                // stored.
                0 -> frontParams = frontParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "frontParams",
                    "frontParams",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null here means the key never appeared, so missingProperty throws
        // and no response is built.
        return FrontendParamsResponse(
            frontParams = frontParams ?: throw Util.missingProperty(
                "frontParams",
                "frontParams",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: FrontendParamsResponse?) {
        if (value_ == null) {
            // This adapter does not accept a null response; wrap it with nullSafe() to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frontParams")
        frontParamsAdapter.toJson(writer, value_.frontParams)
        writer.endObject()
    }
}
