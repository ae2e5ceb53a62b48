/*
 * Converts AppData to and from a JSON object keyed by snake_case names, using one Moshi adapter
 * per value type, each shared by every field of that type. fromJson matches each incoming key to
 * its position in the options table, keeps the decoded value in a local variable, and builds the
 * AppData only after the closing brace. toJson writes all nine keys in one fixed order. The
 * options order must stay in step with the when branches, and the key strings must match those
 * written in toJson, or a value lands in the wrong property or does not round-trip.
 */
package com.fenlavik.tracker.install

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppData>() {
    /**
     * selectName returns a name's position in this list, so 0 is app_guid and 8 is var; inserting
     * a name here shifts every later branch in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "app_guid",
            "store_app_id",
            "app_version_name",
            "app_version_code",
            "sdk_version_name",
            "sdk_version_code",
            "app_uuid",
            "first_install_time",
            "var",
        )

    /**
     * One String adapter serves all five string fields; the field name passed is used by Moshi
     * only when reporting that no adapter could be found.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "appGuid",
        )

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "appVersionCode",
        )

    /**
     * firstInstallTime is read as a Long because a value such as 3000000000 is above Int's maximum
     * of 2147483647.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "firstInstallTime",
        )

    /**
     * Every local starts null and stays null when its key is absent, so an empty object {} yields
     * an AppData with all nine properties null, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): AppData {
        var appGuid: String? = null
        var storeAppId: String? = null
        var appVersionName: String? = null
        var appVersionCode: Int? = null
        var sdkVersionName: String? = null
        var sdkVersionCode: Int? = null
        var appUuid: String? = null
        var firstInstallTime: Long? = null
        var trackerVar: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appGuid = stringAdapter.fromJson(reader)
                1 -> storeAppId = stringAdapter.fromJson(reader)
                2 -> appVersionName = stringAdapter.fromJson(reader)
                3 -> appVersionCode = integerAdapter.fromJson(reader)
                4 -> sdkVersionName =
                    stringAdapter.fromJson(reader)
                5 -> sdkVersionCode = integerAdapter.fromJson(reader)
                6 -> appUuid = stringAdapter.fromJson(reader)
                7 -> firstInstallTime = longAdapter.fromJson(reader)
                8 -> trackerVar = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped, or the next pass would meet the same key again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppData(
            appGuid = appGuid,
            storeAppId = storeAppId,
            appVersionName = appVersionName,
            appVersionCode = appVersionCode,
            sdkVersionName = sdkVersionName,
            sdkVersionCode = sdkVersionCode,
            appUuid = appUuid,
            firstInstallTime = firstInstallTime,
            trackerVar = trackerVar,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AppData?,
    ) {
        // A null value throws here rather than writing JSON null, so a caller that needs null
        // output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_guid")
        stringAdapter.toJson(writer, value.appGuid)
        writer.name("store_app_id")
        stringAdapter.toJson(writer, value.storeAppId)
        writer.name("app_version_name")
        stringAdapter.toJson(writer, value.appVersionName)
        writer.name("app_version_code")
        integerAdapter.toJson(writer, value.appVersionCode)
        writer.name("sdk_version_name")
        stringAdapter.toJson(writer, value.sdkVersionName)
        writer.name("sdk_version_code")
        integerAdapter.toJson(writer, value.sdkVersionCode)
        writer.name("app_uuid")
        stringAdapter.toJson(writer, value.appUuid)
        writer.name("first_install_time")
        longAdapter.toJson(writer, value.firstInstallTime)
        writer.name("var")
        stringAdapter.toJson(writer, value.trackerVar)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppData)"
}
