/*
 * Shows a debug screen whose input field holds AppConfig.purchaseConfig exactly as stored.
 * onCreate follows the same steps as the config screen: it inflates the layout, checks the apply
 * button, reset button and input field, and builds a TwoButtonInputBinding. It then fills the
 * field and attaches PurchaseConstructorClickListener with codes 0 and 1. Unlike the other debug
 * screens, it does not call initViews.
 */
package com.dalralin.android.debug

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBindings
import app.binding.TwoButtonInputBinding
import com.dalralin.android.MyActivity
import com.dalralin.android.R
import app.di.AppConfig
import app.debug.PurchaseConstructorClickListener

@StabilityInferred(parameters = 1)
class PurchaseConstructorActivity : MyActivity() {

    lateinit var mBinding: TwoButtonInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.debug_purchase_constructor, null, false)
        // missingId tracks the view being looked up, so the exception names the first one missing.
        var missingId = R.id.bt_apply
        val firstButton = ViewBindings.findChildViewById<Button>(view, R.id.bt_apply)
        if (firstButton != null) {
            missingId = R.id.bt_reset
            val secondButton = ViewBindings.findChildViewById<Button>(view, R.id.bt_reset)
            if (secondButton != null) {
                missingId = R.id.et_input
                val inputField = ViewBindings.findChildViewById<EditText>(view, R.id.et_input)
                if (inputField != null) {
                    val root = view as LinearLayout
                    mBinding = TwoButtonInputBinding(root, firstButton, secondButton, inputField)
                    setContentView(root)
                    // Must follow the mBinding assignment, since bindData writes into
                    // mBinding.inputField.
                    bindData()

                    // The reset button gets code 0 and the apply button gets code 1.
                    mBinding.secondButton.setOnClickListener(PurchaseConstructorClickListener(this, 0))
                    mBinding.firstButton.setOnClickListener(PurchaseConstructorClickListener(this, 1))
                    return
                }
            }
        }
        // A required view is missing from the inflated layout
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun bindData() {
        mBinding.inputField.setText(AppConfig.purchaseConfig)
    }

}
