/*
 * A vertical banner with a close button and a get-coins button, whose clicks are passed to
 * optional callbacks. The layout is inflated into this view, then init sets the orientation, the
 * background and 12dp of horizontal padding, keeping the existing vertical padding.
 */
package com.dalralin.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dalralin.android.R
import com.dalralin.android.databinding.ViewVerifyEmailBinding

import app.chat.model.StringResWrapper

class VerifyEmailView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {

    /**
     * Inflating with this view as the parent attaches the layout at once, so binding is ready
     * before the init block below runs.
     */
    private val binding = ViewVerifyEmailBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Either callback may be null, and a click then does nothing.
     */
    var onCloseClicked: (() -> Unit)? = null
    var onGetCoinsClicked: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.paywall_top_hint_channel_background)
        // Converts 12dp to pixels, so at density 2.0 this gives 24 px.
        val paddingHorizontalPx = (12 * resources.displayMetrics.density).toInt()
        setPadding(paddingHorizontalPx, paddingTop, paddingHorizontalPx, paddingBottom)

        binding.closeButton.setOnClickListener {
            onCloseClicked?.invoke()
        }
        binding.getCoinsButton.setOnClickListener {
            onGetCoinsClicked?.invoke()
        }
    }

    fun setButtonText(buttonText: StringResWrapper?) {
        // A null wrapper clears the text. When params are present they fill the resource's format
        // arguments; otherwise the plain string is used.
        binding.getCoinsButton.text = buttonText?.let { wrapper ->
            wrapper.params?.let { context.getString(wrapper.resId, *it.toTypedArray()) }
                ?: context.getString(wrapper.resId)
        }
    }
}
