package com.dalralin.android.debug

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBindings
import app.binding.TwoButtonInputBinding
import com.dalralin.android.MyActivity
import app.di.AppConfig
import app.debug.PurchaseConstructorClickListener

@StabilityInferred(parameters = 1)
class PurchaseConstructorActivity : MyActivity() {

    lateinit var mBinding: TwoButtonInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the same view ids as the config screen, with a different layout.
        val view = layoutInflater.inflate(2131558438, null, false)
        var missingId = 2131361983
        val firstButton = ViewBindings.findChildViewById<Button>(view, 2131361983)
        if (firstButton != null) {
            missingId = 2131361990
            val secondButton = ViewBindings.findChildViewById<Button>(view, 2131361990)
            if (secondButton != null) {
                missingId = 2131362153
                val inputField = ViewBindings.findChildViewById<EditText>(view, 2131362153)
                if (inputField != null) {
                    val root = view as LinearLayout
                    mBinding = TwoButtonInputBinding(root, firstButton, secondButton, inputField)
                    setContentView(root)
                    // Unlike the config screen, setupScreen is not called here before the data is
                    // bound.
                    bindData()

                    // Listener index 0 goes to the second button and 1 to the first, matching the
                    // config screen's convention.
                    mBinding.secondButton.setOnClickListener(PurchaseConstructorClickListener(this, 0))
                    mBinding.firstButton.setOnClickListener(PurchaseConstructorClickListener(this, 1))
                    return
                }
            }
        }
        // A required view is missing from the inflated layout
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The stored purchase config is shown as raw text for editing.
     */
    private fun bindData() {
        mBinding.inputField.setText(AppConfig.purchaseConfig)
    }

}
