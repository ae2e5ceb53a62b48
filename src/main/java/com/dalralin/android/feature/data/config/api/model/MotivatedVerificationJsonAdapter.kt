/*
 * Reads and writes MotivatedVerification under is_enabled, reward_amount and cooldown_hours. The
 * constructor has no defaults, so fromJson needs no mask or reflection: names never seen leave
 * their local null, and that null is passed on.
 */
package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MotivatedVerificationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MotivatedVerification>() {
    private val options: Options =
        Options.of(
            "is_enabled",
            "reward_amount",
            "cooldown_hours",
        )

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isEnabled",
        )

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "rewardAmount",
        )

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "cooldownHours",
        )

    override fun fromJson(reader: JsonReader): MotivatedVerification {
        var isEnabled: Boolean? = null
        var rewardAmount: Int? = null
        var cooldownHours: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow options; an explicit null and an absent name both give null, and a
            // repeated name keeps its last value.
            when (reader.selectName(options)) {
                0 -> isEnabled = booleanAdapter.fromJson(reader)
                1 -> rewardAmount = integerAdapter.fromJson(reader)
                // cooldown_hours is read as a Long, so values beyond Int range are accepted; a
                // fractional or non-numeric value makes the Long adapter throw.
                2 -> cooldownHours = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names are skipped along with their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return MotivatedVerification(
            isEnabled = isEnabled,
            rewardAmount = rewardAmount,
            cooldownHours = cooldownHours,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MotivatedVerification?,
    ) {
        // Throws on null; wrap with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written in options order, with nulls kept as far as the writer's
        // serializeNulls allows.
        writer.beginObject()
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("reward_amount")
        integerAdapter.toJson(writer, value.rewardAmount)
        writer.name("cooldown_hours")
        longAdapter.toJson(writer, value.cooldownHours)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MotivatedVerification)"
}
