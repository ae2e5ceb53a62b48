/*
 * Event object carrying the optional product details of a consumed store purchase.
 */
package app.ads2

import app.events.AdErrorFactory
import com.android.billingclient.api.ProductDetails

data class GooglePurchaseConsumed(val productDetails: ProductDetails?) : AdErrorFactory()
