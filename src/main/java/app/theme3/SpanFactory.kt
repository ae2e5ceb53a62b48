/*
 * Makes one substring of a text clickable by attaching an underlined click span at its first
 * occurrence.
 */
package app.theme3

import android.text.Spannable
import android.text.Spanned

import app.di.ActionDispatcher

/**
 * Links one part of a text: the first place where the link text stands in it gets an underlined
 * span that runs the action on tap.
 */
object SpanFactory {
    @JvmStatic
    fun apply(spannable: Spannable, text: String, linkText: String, action: ActionDispatcher) {
        // The search runs over text, not the spannable, so both must hold the same characters for
        // the offsets to line up. A link text that is absent leaves the spannable untouched.
        val start = text.indexOf(linkText)
        if (start < 0) return
        // Exclusive bounds mean text inserted later at either edge is not pulled into the link.
        spannable.setSpan(UnderlinedClickableSpan(action), start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
