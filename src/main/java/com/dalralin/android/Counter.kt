/*
 * Tracks one kind of event count and whether the user was already told about it, kept under two
 * preference keys. Fresh counts arrive through setByCounters, which lifts the hold only when the
 * count grows. isNotificationPossible then decides whether a notification may go out.
 */
package com.dalralin.android

import android.content.SharedPreferences
import org.json.JSONObject

/**
 * One event counter of EventsStat: the amount the events answer's "counters" gives for [jsonKey],
 * and whether it is held back (the user was already told of it), both kept in preferences.
 */
class Counter(val type: Int, val countKey: String, val holdKey: String, val jsonKey: String) {
    @JvmField var amount = 0
    @JvmField var isInHold = false

    /** A grown amount means new events, so the hold is lifted; an absent key keeps the amount. */
    fun setByCounters(counters: JSONObject) {
        // Example: amount 3 held; counters giving 5 lift the hold, while giving 2 lowers the
        // amount but keeps the hold.
        val newAmount = counters.optInt(jsonKey, amount)
        if (newAmount > amount) isInHold = false
        amount = newAmount
    }

    fun isNotificationPossible() = amount > 0 && !isInHold

    fun saveData(pref: SharedPreferences) {
        pref.edit().putInt(countKey, amount).putBoolean(holdKey, isInHold).apply()
    }

    fun loadData(pref: SharedPreferences) {
        amount = pref.getInt(countKey, 0)
        isInHold = pref.getBoolean(holdKey, false)
    }

    fun reset() {
        amount = 0
        isInHold = false
    }

    fun getInfo() = "$jsonKey: $amount" + if (isInHold) " (hold)" else ""
}
