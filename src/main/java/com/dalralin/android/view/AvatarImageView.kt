/*
 * An image view that shows or clears a foreground mask drawable. The init block reads one integer
 * style from ThemeAttrIds.primaryAttrs, at index 0 with default 0, and then recycles the
 * attributes. setAiVisible picks the mini mask when that style is 1 and the regular mask for any
 * other value. It clears the foreground when hidden.
 */
package com.dalralin.android.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.dalralin.android.R

import app.di.ThemeAttrIds

class AvatarImageView(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet, 0) {

    private val aiStyle: Int

    init {
        val attributes = context.obtainStyledAttributes(attributeSet, ThemeAttrIds.primaryAttrs, 0, 0)
        aiStyle = attributes.getInt(0, 0)
        attributes.recycle()
    }

    fun setAiVisible(value: Boolean) {
        if (value) {
            val drawableRes = if (aiStyle == 1) R.drawable.profile_img_mask_foreground_mini_ai
            else R.drawable.profile_img_mask_foreground_ai
            foreground = context.getDrawable(drawableRes)
        } else {
            foreground = null
        }
    }
}
