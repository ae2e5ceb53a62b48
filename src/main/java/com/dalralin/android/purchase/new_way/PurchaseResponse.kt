/*
 * Moshi-parsed reply with a required success flag plus optional error text and code.
 */
package com.dalralin.android.purchase.new_way

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseResponse(
    val success: Boolean,
    val errorText: String?,
    val errorCode: String? = null
)
