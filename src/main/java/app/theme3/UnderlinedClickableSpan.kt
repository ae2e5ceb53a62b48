/*
 * Makes a text span clickable so a tap invokes the ActionDispatcher. Drawing forces an underline
 * and does not apply the link colour.
 */
package app.theme3

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.di.ActionDispatcher

class UnderlinedClickableSpan(private val action: ActionDispatcher) : ClickableSpan() {
    override fun onClick(widget: View) {
        action.invoke()
    }
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = true
    }
}
