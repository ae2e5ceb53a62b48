/*
 * Shows a debug screen whose text field is filled with a JSON-style snapshot of five AppConfig
 * values. onCreate inflates the layout, looks up the apply button, reset button and input field by
 * ID, and wraps them in a TwoButtonInputBinding. It then calls initViews and bindData, and
 * attaches ConfigConstructorClickListener to both buttons. If any of the three views is absent, it
 * throws an exception naming the missing ID.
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
import app.debug.ConfigConstructorClickListener

@StabilityInferred(parameters = 1)
class ConfigConstructorActivity : MyActivity() {

    /**
     * Assigned only in onCreate, before bindData and the listeners read it; any read before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: TwoButtonInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.debug_config_constructor, null, false)
        // missingId is advanced just before each lookup, so the exception names the first view
        // that was not found; for example, if bt_reset is absent, missingId already holds bt_reset
        // when the nested ifs fall through.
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
                    initViews()
                    // bindData reads mBinding, so it must come after the binding is assigned
                    // above.
                    bindData()

                    // The reset button gets code 0 and the apply button gets code 1; the listener
                    // decides what each code does.
                    mBinding.secondButton.setOnClickListener(ConfigConstructorClickListener(this, 0))
                    mBinding.firstButton.setOnClickListener(ConfigConstructorClickListener(this, 1))
                    return
                }
            }
        }
        // A required view is missing from the inflated layout
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun bindData() {
        val adWithoutBalance = AppConfig.adWithoutBalance
        val messageAmountBeforeAd = AppConfig.messageAmountBeforeAd
        val noAdDurationAfterLastPurchase = AppConfig.noAdDurationAfterPurchase
        val noInterstitialDuration = AppConfig.noInterstitialDuration
        val noInterstitialClicks = AppConfig.noInterstitialClicks

        // Each value is inserted through its string form without quotes, and trimIndent strips the
        // shared leading indentation before the text goes into the field.
        val config = """
            {
                "ad_without_balance": $adWithoutBalance,
                "message_amount_before_ad": $messageAmountBeforeAd,
                "no_ad_duration_after_last_purchase": $noAdDurationAfterLastPurchase,
                "no_interstitial_duration": $noInterstitialDuration,
                "no_interstitial_clicks": $noInterstitialClicks
            }
            """.trimIndent()

        mBinding.inputField.setText(config)
    }

}
