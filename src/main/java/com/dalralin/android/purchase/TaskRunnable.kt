/*
 * Defers a UI update in a Runnable whose action is picked by an integer id. Id 0 puts the label
 * text into a BigPackageViewHolder's price row and repeats it across the row's width. Id 1 sets a
 * PurchaseActivity's subtitle. Target and argument are cast according to the id, and unknown ids
 * do nothing.
 */
package com.dalralin.android.purchase

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalralin.android.R

/**
 * Runs one of several posted tasks, chosen by [methodId], on [target] with [argument].
 */
class TaskRunnable(
    @JvmField val methodId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        when (this.methodId) {
            0 -> {
                val holder = this.target as BigPackageViewHolder
                val labelRow = holder.priceContainer
                val availableWidth = labelRow.width - labelRow.paddingLeft - labelRow.paddingRight
                val firstLabel = labelRow.getChildAt(0) as TextView
                val text = this.argument as String?
                firstLabel.text = text
                // A zero width means the label has not been measured yet, so no copies are added.
                if (firstLabel.width != 0) {
                    // Repeat the label to fill the row, with at most two extra copies.
                    val extraCount = Math.min(2, availableWidth / firstLabel.width - 1)
                    for (i in 0 until extraCount) {
                        val view = LayoutInflater.from(holder.itemView.context)
                            .inflate(R.layout.purchase_label_copy, null) as TextView
                        view.text = text
                        view.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
                        labelRow.addView(view)
                    }
                    // The first label gets the same zero-width weighted params, so the copies
                    // share the row equally.
                    firstLabel.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
                }
            }
            // If the subtitle view is null, the text is not set.
            1 -> (this.target as PurchaseActivity).subtitle?.text = this.argument as String?
        }
    }
}
