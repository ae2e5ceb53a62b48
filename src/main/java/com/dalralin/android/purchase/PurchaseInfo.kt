/*
 * Value type for a purchase id and its pending flag, compared by both fields.
 */
package com.dalralin.android.purchase

class PurchaseInfo(val id: String, val isPending: Boolean) {
    override fun hashCode(): Int {
        // 1231 and 1237 are what Java's Boolean.hashCode gives; for id "a" and pending true,
        // 97*31+1231 = 4238.
        return id.hashCode() * 31 + (if (isPending) 1231 else 1237)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseInfo) {
            return false
        }
        if (id != other.id) {
            return false
        }
        return isPending == other.isPending
    }

    override fun toString(): String {
        return "PurchaseInfo(id=${id}, isPending=${isPending})"
    }
}
