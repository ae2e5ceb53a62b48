/*
 * Maps Play Billing ProductDetails to a PricedPackage, keeping the given PackageInfo but replacing
 * its packageId with the store product id.
 */
package app.billing3

import app.billing3.model.PricedPackage
import com.android.billingclient.api.ProductDetails
import com.dalralin.android.model.PackageInfo

abstract class ProductDetailsMapper {
    companion object {
        /**
         * All three price fields come from the one-time purchase offer and are null when the
         * product has none.
         */
        @JvmStatic
        fun mapProductDetails(
            sku: PackageInfo,
            productDetails: ProductDetails
        ): PricedPackage = PricedPackage(
            sku = sku.copy(packageId = productDetails.productId),
            formattedPrice = productDetails.oneTimePurchaseOfferDetails?.formattedPrice,
            priceAmountMicros = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros,
            priceCurrencyCode = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
        )

    }
}
