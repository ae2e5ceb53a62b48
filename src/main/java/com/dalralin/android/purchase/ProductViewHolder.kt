/*
 * Holds the views of one product row so ProductAdapter can rebind a recycled row without finding
 * them again; tvSave is set only for the compact suggestions layout.
 */
package com.dalralin.android.purchase

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ProductViewHolder {
    lateinit var container: LinearLayout
    lateinit var tvTitle: TextView
    lateinit var tvUnavailable: TextView
    lateinit var priceLayout: LinearLayout
    lateinit var tvDiscount: TextView
    lateinit var tvPrice: TextView
    lateinit var tvPurchaseState: TextView
    lateinit var tvSave: TextView
    lateinit var badgeFrame: FrameLayout
    lateinit var ivIcon: ImageView
}
