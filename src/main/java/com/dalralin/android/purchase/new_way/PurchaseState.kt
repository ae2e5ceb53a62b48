/*
 * Lists three purchase states: purchased, pending and unspecified.
 */
package com.dalralin.android.purchase.new_way

enum class PurchaseState {
    PURCHASED, PENDING, UNSPECIFIED_STATE
}
