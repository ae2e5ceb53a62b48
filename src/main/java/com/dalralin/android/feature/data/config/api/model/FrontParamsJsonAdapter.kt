/*
 * Converts between a JSON object and FrontParams with Moshi, mapping snake_case names to
 * properties. fromJson matches each name against options, reads its value with one of six nested
 * adapters and clears that option's bit in an int mask. When only is_girls is missing, the object
 * is built directly. Any other mix goes through the FrontParams constructor that takes a trailing
 * mask and marker; it is found once by reflection, kept in cachedConstructor, and gives each
 * parameter whose bit is still set its default. toJson writes the same eleven names in the same
 * order.
 */
package com.dalralin.android.feature.data.config.api.model

import com.dalralin.android.model.PackageInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FrontParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FrontParams>() {
    /**
     * A name's position here is both the index selectName returns and the mask bit it clears, so
     * adding or moving one means changing the when branches, bit constants and constructor
     * arguments together. No name maps to showWelcomeOnceMessage.
     */
    private val options: Options =
        Options.of(
            "ads_flow",
            "android_alt_shop",
            "android_motivated_verification",
            "android_welcome_bonus",
            "shop_with_ad_countries",
            "shop_reward",
            "is_app_open_ads",
            "special_ui_countries",
            "purchase_config_new",
            "android_alt_shop_v2",
            "is_girls",
        )

    /**
     * Shared by all five Boolean properties; the last argument names only adsFlow.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "adsFlow",
        )

    private val motivatedVerificationAdapter: JsonAdapter<MotivatedVerification?> =
        moshi.adapter(
            MotivatedVerification::class.java,
            emptySet(),
            "motivatedVerification",
        )

    private val welcomeBonusAdapter: JsonAdapter<WelcomeBonus?> =
        moshi.adapter(
            WelcomeBonus::class.java,
            emptySet(),
            "welcomeBonus",
        )

    /**
     * Shared by shopWithAdCountries and specialUiCountries.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "shopWithAdCountries",
        )

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "shopReward",
        )

    private val packageInfoListAdapter: JsonAdapter<List<PackageInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PackageInfo::class.java),
            emptySet(),
            "purchaseConfigNew",
        )

    /**
     * Filled by the first fromJson call that needs defaults; two threads may both look it up, and
     * the later write replaces an equal constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<FrontParams>? = null

    override fun fromJson(reader: JsonReader): FrontParams {
        var adsFlow: Boolean? = null
        var altShop: Boolean? = null
        var motivatedVerification: MotivatedVerification? = null
        var welcomeBonus: WelcomeBonus? = null
        var shopWithAdCountries: List<String>? = null
        var shopReward: Int? = null
        var isAppOpenAds: Boolean? = null
        var specialUiCountries: List<String>? = null
        var purchaseConfigNew: List<PackageInfo>? = null
        var isAltShopV2: Boolean? = null
        var isGirls: Boolean? = null

        // Starts with all bits set; bits still set tell the mask-taking constructor to use
        // defaults. Nothing clears bit 11, so showWelcomeOnceMessage always gets its default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped with their whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null stores null and still clears the bit, matching the
                    // null default; a repeated name keeps its last value.
                    adsFlow = booleanAdapter.fromJson(reader)
                    mask = mask and 1.inv() // bit 0
                }
                1 -> {
                    altShop = booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv() // bit 1
                }
                2 -> {
                    motivatedVerification = motivatedVerificationAdapter.fromJson(reader)
                    mask = mask and 4.inv() // bit 2
                }
                3 -> {
                    welcomeBonus = welcomeBonusAdapter.fromJson(reader)
                    mask = mask and 8.inv() // bit 3
                }
                4 -> {
                    shopWithAdCountries = stringListAdapter.fromJson(reader)
                    mask = mask and 0x10.inv() // bit 4
                }
                5 -> {
                    shopReward = integerAdapter.fromJson(reader)
                    mask = mask and 0x20.inv() // bit 5
                }
                6 -> {
                    isAppOpenAds = booleanAdapter.fromJson(reader)
                    mask = mask and 0x40.inv() // bit 6
                }
                7 -> {
                    specialUiCountries = stringListAdapter.fromJson(reader)
                    mask = mask and 0x80.inv() // bit 7
                }
                8 -> {
                    purchaseConfigNew = packageInfoListAdapter.fromJson(reader)
                    mask = mask and 0x100.inv() // bit 8
                }
                9 -> {
                    isAltShopV2 = booleanAdapter.fromJson(reader)
                    mask = mask and 0x200.inv() // bit 9
                }
                10 -> {
                    isGirls = booleanAdapter.fromJson(reader)
                    mask = mask and 0x400.inv() // bit 10
                }
            }
        }

        reader.endObject()

        // 0xfffffc00 means bits 0–9 cleared and bit 10 set: the first ten names were read and
        // is_girls was not, so leaving isGirls out here still yields null. All eleven names give
        // 0xfffff800 and {} gives -1; both take the reflective path.
        if (mask == 0xfffffc00.toInt()) {
            // Все поля были в JSON, можно сразу создавать объект
            return FrontParams(
                adsFlow = adsFlow,
                altShop = altShop,
                motivatedVerification = motivatedVerification,
                welcomeBonus = welcomeBonus,
                shopWithAdCountries = shopWithAdCountries,
                shopReward = shopReward,
                isAppOpenAds = isAppOpenAds,
                specialUiCountries = specialUiCountries,
                purchaseConfigNew = purchaseConfigNew,
                isAltShopV2 = isAltShopV2,
            )
        }

        // Некоторых полей не было — используем рефлексию с mask
        val constructor =
            cachedConstructor ?: FrontParams::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                MotivatedVerification::class.java,
                WelcomeBonus::class.java,
                List::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                List::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                // showWelcomeOnceMessage, which the wire names don't carry
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cached -> cachedConstructor = cached }

        // Arguments follow the getDeclaredConstructor types: twelve properties, then mask, then
        // the marker. Example: JSON with only shop_reward leaves mask 0xffffffdf, so every
        // parameter except shopReward takes its null default. Adding a FrontParams property
        // changes that signature, so both lists must gain it or the lookup throws
        // NoSuchMethodException.
        return constructor.newInstance(
            // 10 параметров + mask + DefaultConstructorMarker = 12
            adsFlow, // 0
            altShop, // 1
            motivatedVerification, // 2
            welcomeBonus, // 3
            shopWithAdCountries, // 4
            shopReward, // 5
            isAppOpenAds, // 6
            specialUiCountries, // 7
            purchaseConfigNew, // 8
            isAltShopV2, // 9
            isGirls, // 10
            null, // showWelcomeOnceMessage (its default)
            mask, // mask
            null, // DefaultConstructorMarker
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: FrontParams?,
    ) {
        // Nulls are rejected; wrap this adapter with nullSafe() to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Each name is written even for a null property; the nested adapter then writes null and
        // the writer's serializeNulls setting decides whether the pair is kept.
        writer.name("ads_flow")
        booleanAdapter.toJson(writer, value.adsFlow)

        writer.name("android_alt_shop")
        booleanAdapter.toJson(writer, value.altShop)

        writer.name("android_motivated_verification")
        motivatedVerificationAdapter.toJson(writer, value.motivatedVerification)

        writer.name("android_welcome_bonus")
        welcomeBonusAdapter.toJson(writer, value.welcomeBonus)

        writer.name("shop_with_ad_countries")
        stringListAdapter.toJson(writer, value.shopWithAdCountries)

        writer.name("shop_reward")
        integerAdapter.toJson(writer, value.shopReward)

        writer.name("is_app_open_ads")
        booleanAdapter.toJson(writer, value.isAppOpenAds)

        writer.name("special_ui_countries")
        stringListAdapter.toJson(writer, value.specialUiCountries)

        writer.name("purchase_config_new")
        packageInfoListAdapter.toJson(writer, value.purchaseConfigNew)

        writer.name("android_alt_shop_v2")
        booleanAdapter.toJson(writer, value.isAltShopV2)

        writer.name("is_girls")
        booleanAdapter.toJson(writer, value.isGirls)

        // showWelcomeOnceMessage is not written and fromJson never reads it, so a round trip
        // returns it as null.
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FrontParams)"
}
