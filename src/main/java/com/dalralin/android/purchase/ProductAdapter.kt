/*
 * Binds coin packs to list rows on a purchase screen, showing price, per-coin discount, purchase
 * state and a selection badge. The constructor reads the 100-coin pack's price once and keeps its
 * per-coin price, and getView compares each pack's per-coin price against it. Each row's views are
 * looked up once and cached in a ProductViewHolder stored as the view's tag, so a recycled row
 * skips the lookups. Product details and purchase records both come from the fragment's viewModel
 * cast to BillingManager, so that cast must hold whenever the adapter is built or a row is bound.
 */
package com.dalralin.android.purchase

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.android.billingclient.api.Purchase
import com.dalralin.android.MyActivity
import com.dalralin.android.R
import com.dalralin.android.purchase.new_way.BillingManager
import java.util.ArrayList

class ProductAdapter(
    private val fragment: ListPurchaseFragment,
    private val activity: MyActivity,
    dataView: ArrayList<CoinProduct>
) : ArrayAdapter<CoinProduct>(fragment.context!!, 0, dataView) {

    /**
     * Per-coin price of the 100-coin pack in currency units; it stays -1 when that pack has no
     * loaded details, which makes every discount 0 in getView.
     */
    private var basePricePerUnit = -1.0f

    init {
        // The per-coin price of the 100-coin pack is the baseline for the discount shown on other packs
        val catalog = ProductCatalog.getInstance()
        val baseProduct = (catalog.productsByAmount[CoinAmount.ID_100] as CoinProduct).productId
        val baseProductDetails = (fragment.viewModel as BillingManager).productDetailsById[baseProduct]
        if (baseProductDetails != null) {
            // priceAmountMicros counts millionths of a currency unit, so 990000 micros gives 0.99,
            // and dividing by the 100 coins gives 0.0099 per coin.
            basePricePerUnit = baseProductDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros / 1_000_000F / 100
        }
    }

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        val holder: ProductViewHolder
        var convertView = cv
        if (convertView != null) {
            holder = convertView.tag as ProductViewHolder
        } else {
            val inflater = LayoutInflater.from(activity)
            // The compact layout is used in suggestions mode, and only in that mode is the save
            // view bound below.
            convertView = inflater.inflate(if (fragment.showSuggestions) R.layout.product_list_item_small else R.layout.product_list_item, parent, false)
            holder = ProductViewHolder()
            holder.container = convertView.requireViewById(R.id.container)
            holder.tvTitle = convertView.requireViewById(R.id.title)
            holder.tvDiscount = convertView.requireViewById(R.id.discount)
            holder.tvUnavailable = convertView.requireViewById(R.id.unavailable)
            holder.priceLayout = convertView.requireViewById(R.id.priceLayout)
            holder.tvPrice = convertView.requireViewById(R.id.price)
            if (fragment.showSuggestions) {
                // tvSave is set only in suggestions mode and read only in that mode further down;
                // in the other mode it stays uninitialized.
                holder.tvSave = convertView.requireViewById(R.id.save)
            }
            holder.tvPurchaseState = convertView.requireViewById(R.id.purchaseState)
            holder.badgeFrame = convertView.requireViewById(R.id.badgeFrame)
            holder.ivIcon = convertView.requireViewById(R.id.icon)
            convertView.setTag(holder)
        }
        val model = getItem(position)
        // A null item returns the row as it was inflated or recycled, without binding anything.
        if (model == null) return convertView!!

        holder.ivIcon.setImageResource(model.iconRes)
        val amount = model.amount.amount
        holder.tvTitle.text = fragment.getString(R.string.coins_amount, amount)
        // Every optional view is hidden first because a recycled row may still show another pack's
        // state; later steps show again only what applies to this pack.
        holder.badgeFrame.visibility = View.GONE
        holder.priceLayout.visibility = View.GONE
        holder.tvUnavailable.visibility = View.GONE
        holder.tvDiscount.visibility = View.GONE
        holder.tvPurchaseState.visibility = View.GONE

        // A record means the store reported a purchase for this product; a purchased state turns
        // the label green, while pending and any other state keep the red set just before.
        val productStatusAndOrderId = (fragment.viewModel as BillingManager).purchasesByProductId[model.productId]

        if (productStatusAndOrderId != null) {
            holder.tvPurchaseState.visibility = View.VISIBLE
            holder.tvPurchaseState.setTextColor(Color.RED)
            when (productStatusAndOrderId.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    holder.tvPurchaseState.setText(R.string.payment_status_purchased)
                    holder.tvPurchaseState.setTextColor(fragment.resources.getColor(R.color.colorGreen))
                }
                Purchase.PurchaseState.PENDING -> {
                    holder.tvPurchaseState.setText(R.string.payment_status_pending)
                }
                else -> {
                    holder.tvPurchaseState.setText(R.string.payment_status_unspecified)
                }
            }
        }

        val ed = (fragment.viewModel as BillingManager).productDetailsById[model.productId]
        // Without loaded details the pack can't be priced, so only the unavailable label shows and
        // the price, discount and badge stay hidden.
        if (ed == null) {
            holder.tvUnavailable.visibility = View.VISIBLE
        } else {
            holder.priceLayout.visibility = View.VISIBLE
            val currentPricePerUnit = ed.oneTimePurchaseOfferDetails!!.priceAmountMicros / 1_000_000F / amount
            val difference = basePricePerUnit - currentPricePerUnit
            // Example: with a base of 0.0099 per coin, a 500-coin pack at 3.99 costs 0.00798 per
            // coin, and the 0.00192 difference is 19.39% of the base, truncated to 19. A pack at
            // or above the base per-coin price gives 0 or less and takes the else branch.
            val discount = if (basePricePerUnit > 0) (difference / basePricePerUnit * 100).toInt() else 0
            if (discount > 0) {
                val p: String
                if (fragment.showSuggestions) {
                    holder.tvSave.setText(R.string.get_coins)
                    p = fragment.getString(R.string.percent_save_string, discount)
                } else {
                    p = fragment.getString(R.string.discount_amount, discount)
                }
                holder.tvDiscount.visibility = View.VISIBLE
                holder.tvDiscount.text = p
            } else {
                // With no discount, suggestions mode puts the important-coins text on the save
                // view and hides the discount label, while the full layout shows that text in the
                // discount label.
                if (fragment.showSuggestions) {
                    holder.tvSave.setText(R.string.important_coins)
                    holder.tvDiscount.visibility = View.GONE
                } else {
                    holder.tvDiscount.visibility = View.VISIBLE
                    holder.tvDiscount.setText(R.string.important_coins)
                }
            }

            holder.tvPrice.text = ed.oneTimePurchaseOfferDetails?.formattedPrice

            // The badge is shown only for a selected pack whose details are loaded.
            if (model.selected) {
                holder.badgeFrame.visibility = View.VISIBLE
                holder.container.setSelected(true)
            }
        }
        return convertView!!
    }
}
