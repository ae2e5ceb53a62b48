/*
 * A ShapeableImageView version of the avatar view, with the same switch for the foreground mask.
 * It reads its style integer from ThemeAttrIds.secondaryAttrs instead, so the two views can take
 * their style from different attributes, and it uses the _s mask drawables. Style 1 selects the
 * mini mask and any other value selects the regular one.
 */
package com.dalralin.android.view

import android.content.Context
import android.util.AttributeSet

import com.dalralin.android.R
import com.google.android.material.imageview.ShapeableImageView

import app.di.ThemeAttrIds

class AvatarShapeableImageView(context: Context, attributeSet: AttributeSet?) :
    ShapeableImageView(context, attributeSet, 0) {
    private val aiStyle: Int

    init {
        val attributes = context.obtainStyledAttributes(attributeSet, ThemeAttrIds.secondaryAttrs, 0, 0)
        aiStyle = attributes.getInt(0, 0)
        attributes.recycle()
    }

    fun setAiVisible(value: Boolean) {
        if (value) {
            val drawableRes = if (aiStyle == 1) R.drawable.profile_img_mask_foreground_mini_ai_s
            else R.drawable.profile_img_mask_foreground_ai_s
            foreground = context.getDrawable(drawableRes)
        } else {
            foreground = null
        }
    }
}
