/*
 * Moshi adapter that maps FrontParams to and from a JSON object with the single key "ads_flow".
 * fromJson reads names in a loop and skips any key it does not know. A missing key or a JSON null
 * both leave adsFlow null. When "ads_flow" appears more than once, the last value wins.
 */
package com.dalralin.android.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FrontParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FrontParams>() {
    /**
     * Index 0 here is the branch that matches "ads_flow" in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads_flow")

    /**
     * Uses the boxed Boolean type, so this adapter can read and write null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "adsFlow")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FrontParams").append(')')
    }

    override fun fromJson(reader: JsonReader): FrontParams {
        var adsFlow: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adsFlow = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FrontParams(
            adsFlow = adsFlow,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FrontParams?) {
        if (value_ == null) {
            // This adapter rejects a null object; a null FrontParams is accepted only through a
            // nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always named, even when adsFlow is null; whether null is then emitted depends
        // on the writer's serializeNulls setting.
        writer.name("ads_flow")
        nullableBooleanAdapter.toJson(writer, value_.adsFlow)
        writer.endObject()
    }
}
