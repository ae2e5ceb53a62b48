package com.dalralin.android.feature.data.config.api.model

import com.dalralin.android.model.PackageInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable and defaults to null, so an empty JSON object or any missing key
 * yields a usable instance. Keys come from the adapter's options list; only four carry an explicit
 * Json name here.
 */
@JsonClass(generateAdapter = true)
data class FrontParams(
    val adsFlow: Boolean? = null,
    @Json(name = "android_alt_shop")
    val altShop: Boolean? = null,
    @Json(name = "android_motivated_verification")
    val motivatedVerification: MotivatedVerification? = null,
    @Json(name = "android_welcome_bonus")
    val welcomeBonus: WelcomeBonus? = null,
    val shopWithAdCountries: List<String>? = null,
    val shopReward: Int? = null,
    val isAppOpenAds: Boolean? = null,
    val specialUiCountries: List<String>? = null,
    val purchaseConfigNew: List<PackageInfo>? = null,
    val isAltShopV2: Boolean? = null,
    /** Whether the audience is women only; no bonus placement is offered to it. */
    @Json(name = "is_girls")
    val isGirls: Boolean? = null,
    /** Whether the welcome bonus says that it is offered once only. */
    val showWelcomeOnceMessage: Boolean? = null
)
