/*
 * Attaches View click handlers through SafeClickListener, so repeated taps within the interval are
 * ignored.
 */
package com.dalralin.android.lib

import android.view.View

/**
 * A null listener clears the click listener; otherwise the default interval applies.
 */
fun View.setOnSafeClickListener(listener: ((View) -> Unit)?) {
    listener?.let {
        setOnClickListener(SafeClickListener { v -> listener(v) })
    } ?: setOnClickListener(null)
}

fun View.setOnSafeClickListener(interval: Int, listener: (View) -> Unit) {
    setOnClickListener(SafeClickListener(interval) { v -> listener(v) })
}
