/*
 * Closed set of analytics events; because the class is sealed, a when over Action can be
 * exhaustive without an else, and adding a subclass forces every such when to handle it. Events
 * without parameters are singleton objects, and events that carry data are data classes compared
 * by value.
 */
package com.dalralin.android.analytic

import com.android.billingclient.api.ProductDetails

sealed class Action {

    data class AppLaunch(val firstTime: Boolean) : Action()
    object Registration : Action()
    object Auth : Action()
    object ChatOpen : Action()
    object AddCoinSuggestion : Action()
    data class MessageSend(val enoughCoins: Boolean) : Action()
    data class BonusGetting(val coinsAmount: Int) : Action()
    data class BannerSeen(val amount: Int) : Action()
    data class HotLike(val like: Boolean) : Action()
    data class InterSeen(val amount: Int) : Action()
    object ActivityShowing : Action()
    object InterAfterMessage : Action()
    data class GooglePurchaseConsumed(val productDetails: ProductDetails?) : Action()
    data class ProfileLike(val like: Boolean) : Action()
    data class ProfileFavorite(val favorite: Boolean) : Action()
    data class ProfileOpen(val profileId: String) : Action()

}
