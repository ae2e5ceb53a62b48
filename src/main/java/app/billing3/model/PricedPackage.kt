package app.billing3.model

import com.dalralin.android.model.PackageInfo

/** A coin package with the store's price for it; the price fields are null when the store gave none. */
data class PricedPackage(
    val sku: PackageInfo,
    val formattedPrice: String?,
    val priceAmountMicros: Long?,
    val priceCurrencyCode: String?,
)
