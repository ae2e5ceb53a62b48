/*
 * Reads and writes FrontendParamsResponse, whose single frontParams value is handed to the
 * FrontParams adapter Moshi supplies. fromJson tracks in mask bit 0 whether the name was read. If
 * it was, the object is built directly; otherwise the reflective mask-taking constructor
 * substitutes FrontParams().
 */
package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FrontendParamsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FrontendParamsResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("frontParams")

    private val frontParamsAdapter: JsonAdapter<FrontParams?> =
        moshi.adapter(
            FrontParams::class.java,
            emptySet(),
            "frontParams",
        )

    /**
     * Looked up once on the first object without frontParams, then reused.
     */
    @Volatile
    private var cachedConstructor: Constructor<FrontendParamsResponse>? = null

    override fun fromJson(reader: JsonReader): FrontendParamsResponse {
        var frontParams: FrontParams? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws a JsonDataException built by Util.unexpectedNull
                    // instead of falling back to the default, since the property is non-null.
                    frontParams =
                        frontParamsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "frontParams",
                                "frontParams",
                                reader,
                            )
                    // bit 0 cleared
                    mask = mask and 1.inv()
                }
            }
        }

        reader.endObject()

        // -2 is -1 with bit 0 cleared. The cast cannot fail because a null value would already
        // have thrown. Example: {} leaves mask at -1, so the constructor below gets null with mask
        // -1 and substitutes FrontParams().
        if (mask == -2) {
            // Все поля были в JSON, можно сразу создавать объект
            return FrontendParamsResponse(
                frontParams = frontParams as FrontParams,
            )
        }

        // Некотрых полей не было — используем рефлексию с mask
        val localConstructor =
            cachedConstructor
                ?: FrontendParamsResponse::class.java.getDeclaredConstructor(
                    FrontParams::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }

        return localConstructor.newInstance(
            frontParams,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: FrontendParamsResponse?,
    ) {
        if (value == null) {
            // Null values are rejected; use nullSafe() for them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("frontParams")
        frontParamsAdapter.toJson(writer, value.frontParams)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FrontendParamsResponse)"
}
