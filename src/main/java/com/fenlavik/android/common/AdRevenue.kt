/*
 * Mutable record of one revenue payout: a Double amount with its currency, platform, unit, source
 * and AdType.
 */
package com.fenlavik.android.common

data class AdRevenue(
        var adPlatform: String,
        var unitName: String,
        var adType: AdAdapterInterface.AdType,
        var adSource: String,
        var revenue: Double,
        var currency: String
)
