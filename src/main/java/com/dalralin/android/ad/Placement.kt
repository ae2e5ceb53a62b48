/*
 * Holds a named chance; isLucky rolls Math.random(), which is in [0, 1), against prob.
 */
package com.dalralin.android.ad

class Placement(var name: String, var prob: Double) {

    fun isLucky(): Boolean {
        return Math.random() <= prob
    }

    fun isShowingPossible(): Boolean {
        return prob > 0
    }

    override fun toString(): String {
        return "$name=$prob"
    }

}
