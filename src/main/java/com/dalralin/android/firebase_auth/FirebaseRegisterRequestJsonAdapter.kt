/*
 * Reads and writes FirebaseRegisterRequest as a JSON object of three required strings; names may
 * come in any order and unknown ones are skipped. Each field is read into a nullable local and
 * checked once the object closes.
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirebaseRegisterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FirebaseRegisterRequest>() {
    /**
     * Position in this list gives the branch index in fromJson: idtoken 0, birthdate 1, gender 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idtoken", "birthdate", "gender")

    /**
     * One string adapter serves all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "idToken")

    /**
     * 45 is the length of "GeneratedJsonAdapter(FirebaseRegisterRequest)": 21 + 23 + 1.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FirebaseRegisterRequest").append(')') }

    override fun fromJson(reader: JsonReader): FirebaseRegisterRequest {
        var idToken: String? = null
        var birthdate: String? = null
        var gender: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Any field given as an explicit null throws at once, before the remaining names
                // are read.
                0 -> idToken = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("idToken", "idtoken", reader)
                1 -> birthdate = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("birthdate", "birthdate", reader)
                2 -> gender = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("gender", "gender", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in order, so an object lacking both birthdate and gender reports only
        // birthdate.
        return FirebaseRegisterRequest(
            idToken = idToken ?: throw Util.missingProperty("idToken", "idtoken", reader),
            birthdate = birthdate ?: throw Util.missingProperty("birthdate", "birthdate",
                    reader),
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FirebaseRegisterRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the three names in a fixed order, regardless of the order they were read in.
        writer.beginObject()
        writer.name("idtoken")
        stringAdapter.toJson(writer, value_.idToken)
        writer.name("birthdate")
        stringAdapter.toJson(writer, value_.birthdate)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        writer.endObject()
    }
}
