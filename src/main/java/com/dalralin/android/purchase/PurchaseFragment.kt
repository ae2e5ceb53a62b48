/*
 * Lists the coin packages from CoinManager with their price, their discount against the 100-coin
 * package and any existing purchase state, all read from purchaseRepo's product-details and
 * purchase maps. onCreateView builds the adapter at once, asks the base class to load data, and
 * then wires pull-to-refresh and row clicks. A refresh re-queries purchases and product details,
 * then replaces the adapter so that rows and the base coin price are recomputed. A row click
 * either starts the billing flow or, for a completed purchase, verifies the payment.
 */
package com.dalralin.android.purchase

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dalralin.android.R
import com.dalralin.android.analytic.FbManager
import com.dalralin.android.databinding.FragmentPurchaseBinding
import com.dalralin.android.lib.toast
import kotlinx.coroutines.launch

class PurchaseFragment : PurchaseBaseFragment() {

  private lateinit var binding: FragmentPurchaseBinding
  private lateinit var productsAdapter: ProductsAdapter

  /**
   * Chooses between two row layouts. It is read before setAdapter, and only the new-style layout
   * has the tvSave view.
   */
  private var newStyle = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentPurchaseBinding.inflate(layoutInflater)
    // srlContent is held by the base class and must be assigned before the color calls and
    // setListeners, which both use it.
    srlContent = binding.srlContent

    srlContent.setColorSchemeColors(mAct.primaryColor)
    srlContent.setProgressBackgroundColorSchemeColor(mAct.backgroundColor)

    newStyle = CoinManager.get().mIsNewStyle
    // The adapter is built before any data arrives, so rows without product details show the wait
    // message until updateList rebuilds it.
    setAdapter()

    requestDataAndFillViews()

    setListeners()

    return binding.root
  }

  private fun setListeners() {
    srlContent.setOnRefreshListener {
      mApp.registerUserAction()

      // updateList is a suspend function, so the refresh runs it in the fragment's lifecycleScope.
      lifecycleScope.launch {
        updateList()
      }
    }

    binding.lvProducts.setOnItemClickListener { _, _, position, _ ->
      mApp.registerUserAction()

      val coinProduct: CoinProduct? = productsAdapter.getItem(position)

      // The click is refused with a toast while details for the product's storeName are not
      // loaded. This also covers a null item.
      val productDetails = coinProduct?.let { purchaseRepo.productDetailsMap[it.storeName] }
      if (productDetails == null) {
        toast(R.string.purchase_notReady_error)
        return@setOnItemClickListener
      }

      FbManager.logEvent(productDetails.productId + "_clicked")
      // coinProduct cannot be null here, because a null item leaves productDetails null and the
      // handler returns above.
      val purchase = purchaseRepo.purchasesMap[coinProduct!!.storeName]
      lifecycleScope.launch {
        // When no purchase is recorded for this storeName, a new billing flow is started.
        if (purchase == null) {
          FbManager.logEvent("purchase_readyProduct_clicked")
          purchaseRepo.launchBillingFlow(mAct, coinProduct.storeName)
          return@launch
        }
        // State 1 is the state that rows label as purchased and leads to verification. Any other
        // state, including 2, which rows show as pending, restarts the billing flow with the
        // productId from the details.
        when (purchase.purchaseState) {
          1 -> {
            FbManager.logEvent("purchase_purchasedProduct_clicked")
            verifyPaymentWithDialog(purchase)
          }
          else -> {
            FbManager.logEvent("purchase_pendingProduct_clicked")
            purchaseRepo.launchBillingFlow(mAct, productDetails.productId)
          }
        }
      }
    }
  }

  /**
   * The spinner stays on for the whole call. Purchases are queried before details, and setAdapter
   * runs after both so that the new adapter's init reads the fresh 100-coin price.
   */
  override suspend fun updateList() {
    srlContent.isRefreshing = true

    purchaseRepo.queryPurchases()
    purchaseRepo.queryProductDetails()

    setAdapter()

    srlContent.isRefreshing = false
  }

  /**
   * A new adapter is created rather than refreshing the old one, because baseCoinPrice is computed
   * only once, in the adapter's init.
   */
  private fun setAdapter() {
    productsAdapter = ProductsAdapter(mAct, CoinManager.get().products)
    binding.lvProducts.adapter = productsAdapter
  }

  /**
   * Holds one row's view lookups. It is stored in the row's tag so that a recycled row skips
   * findViewById.
   */
  private class ViewHolder {
    var llRoot: LinearLayout? = null
    var tvName: TextView? = null
    var tvPrice: TextView? = null
    var flPriceSection: LinearLayout? = null
    var tvDiscount: TextView? = null
    var tvSave: TextView? = null
    var tvWaitMsg: TextView? = null
    var tvPurchaseState: TextView? = null
    var flMostPopular: FrameLayout? = null
    var ivCoin: ImageView? = null
  }

  /**
   * Renders each CoinProduct. products must be non-null and the fragment must be attached, since
   * both are asserted with !!.
   */
  private inner class ProductsAdapter(
    private val mContext: Context,
    products: List<CoinProduct>?
  ) : ArrayAdapter<CoinProduct>(
    context!!,
    0,
    products!!
  ) {

    // Price of a single coin in the 100-coin package; -1 until its details are loaded
    private var baseCoinPrice = -1F

    init {
      val coinProduct = CoinManager.get().getProduct(CoinPackage.ID_100)
      val productDetails = purchaseRepo.productDetailsMap[coinProduct.storeName]
      if (productDetails != null) {
        // Micros divided by 1,000,000 give the price, and dividing by 100 coins gives the per-coin
        // price. For example, 99000000 micros become 99.0, which gives 0.99.
        baseCoinPrice = productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros / 1000000.0f / 100
      }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val holder: ViewHolder
      val rowView: View
      // A recycled row is expected to carry the ViewHolder set in its tag by this adapter.
      if (convertView != null) {
        rowView = convertView
        holder = convertView.tag as ViewHolder
      } else {
        val inflater = LayoutInflater.from(mContext)
        rowView =
          if (newStyle) inflater.inflate(R.layout.item_package_2, parent, false) else inflater.inflate(
            R.layout.item_package,
            parent,
            false
          )

        holder = ViewHolder()

        holder.llRoot = rowView.findViewById(R.id.ll_root)

        holder.tvName = rowView.findViewById(R.id.tv_name)
        holder.tvDiscount = rowView.findViewById(R.id.tv_discount)

        holder.tvWaitMsg = rowView.findViewById(R.id.tv_waitMsg)
        holder.flPriceSection = rowView.findViewById(R.id.fl_priceSection)
        holder.tvPrice = rowView.findViewById(R.id.tv_price)
        holder.tvPurchaseState = rowView.findViewById(R.id.tv_purchaseState)
        holder.flMostPopular = rowView.findViewById(R.id.fl_mostPopular)
        holder.ivCoin = rowView.findViewById(R.id.iv_coin)

        // Old-style rows leave tvSave null, so later code touches it only under newStyle.
        if (newStyle) {
          holder.tvSave = rowView.findViewById(R.id.tv_save)
        }

        rowView.tag = holder
      }

      val coinProduct = getItem(position) ?: return rowView
      holder.ivCoin!!.setImageResource(coinProduct.imageId)
      holder.tvName!!.text =
        getString(R.string.purchase_coinsAmount_msg, coinProduct.coinPackage.amount)
      // Every optional view is reset to GONE first, because a recycled row may still show views
      // set for another product.
      holder.flMostPopular!!.visibility = View.GONE
      holder.flPriceSection!!.visibility = View.GONE
      holder.tvWaitMsg!!.visibility = View.GONE
      holder.tvDiscount!!.visibility = View.GONE
      holder.tvPurchaseState!!.visibility = View.GONE

      val purchase = purchaseRepo.purchasesMap[coinProduct.storeName]
      // The color is set to red each time because the purchased state switches it to green.
      if (purchase != null) {
        holder.tvPurchaseState!!.visibility = View.VISIBLE
        holder.tvPurchaseState!!.setTextColor(Color.RED)
        when (purchase.purchaseState) {
          1 -> {
            holder.tvPurchaseState!!.setText(R.string.purchase_purchasedState_msg)
            holder.tvPurchaseState!!.setTextColor(resources.getColor(R.color.green))
          }
          2 -> holder.tvPurchaseState!!.setText(R.string.purchase_pendingState_msg)
          else -> holder.tvPurchaseState!!.setText(R.string.purchase_unknownState_msg)
        }
      }

      val productDetails = purchaseRepo.productDetailsMap[coinProduct.storeName]
      // Without details the row shows only the image, the name, any purchase state and the wait
      // message, with no price.
      if (productDetails == null) {
        holder.tvWaitMsg!!.visibility = View.VISIBLE
        return rowView
      }

      holder.flPriceSection!!.visibility = View.VISIBLE
      val priceAmountMicros = productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros
      // For example, 399000000 micros for 500 coins gives 3.99 / 500 = 0.00798 per coin.
      val coinPrice =
        priceAmountMicros / 1000000.0f / coinProduct.coinPackage.amount
      // Percent saved per coin against the 100-coin package, truncated toward zero. Example: base
      // 0.99 and 0.79 per coin gives 20. While baseCoinPrice is -1 the discount is 0, so the
      // full-price branch is taken.
      val discount =
        if (baseCoinPrice > 0) ((baseCoinPrice - coinPrice) / baseCoinPrice * 100).toInt() else 0
      if (discount > 0) {
        val discountMsg: String
        if (newStyle) {
          discountMsg = getString(R.string.purchase_discountAmount_msg, discount)
          holder.tvSave!!.setText(R.string.purchase_discount2_msg)
        } else {
          discountMsg = getString(R.string.purchase_discount_msg, discount)
        }
        holder.tvDiscount!!.visibility = View.VISIBLE
        holder.tvDiscount!!.text = discountMsg
      } else {
        // When there is no discount, the new style hides tvDiscount and puts the full-price text
        // in tvSave, while the old style shows that text in tvDiscount.
        if (newStyle) {
          holder.tvSave!!.setText(R.string.purchase_fullPrice_msg)
          holder.tvDiscount!!.visibility = View.GONE
        } else {
          holder.tvDiscount!!.visibility = View.VISIBLE
          holder.tvDiscount!!.setText(R.string.purchase_fullPrice_msg)
        }
      }

      val price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
      holder.tvPrice!!.text = price
      // Optimal packages show the most-popular badge and mark the root view as selected.
      if (coinProduct.optimal) {
        holder.flMostPopular!!.visibility = View.VISIBLE
        holder.llRoot!!.isSelected = true
      }
      return rowView
    }
  }

  companion object {

    @JvmField
    var isNeedToSaveLogs: Boolean = false

    @JvmStatic
    fun newInstance(): PurchaseFragment {
      return PurchaseFragment()
    }
  }
}
