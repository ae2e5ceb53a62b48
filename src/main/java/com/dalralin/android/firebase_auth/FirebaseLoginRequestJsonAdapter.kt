/*
 * Reads and writes FirebaseLoginRequest as a JSON object whose only required field, "idtoken",
 * maps to idToken; other names are skipped.
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirebaseLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FirebaseLoginRequest>() {
    /**
     * The JSON name "idtoken" differs from the property name idToken, so the errors below report
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idtoken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "idToken")

    /**
     * 42 is the length of "GeneratedJsonAdapter(FirebaseLoginRequest)": 21 + 20 + 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FirebaseLoginRequest").append(')') }

    override fun fromJson(reader: JsonReader): FirebaseLoginRequest {
        var idToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null token throws at once; if the name appears twice, the last value wins.
                0 -> idToken = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("idToken", "idtoken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "idtoken", such as {}, throws missingProperty here.
        return FirebaseLoginRequest(
            idToken = idToken ?: throw Util.missingProperty("idToken", "idtoken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FirebaseLoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes exactly one field, whatever else the object held when read.
        writer.beginObject()
        writer.name("idtoken")
        stringAdapter.toJson(writer, value_.idToken)
        writer.endObject()
    }
}
