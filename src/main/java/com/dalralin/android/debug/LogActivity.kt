/*
 * Shows a debug screen that lists the entries of DebugLogTree.history in a TextView. onCreate
 * inflates debug_log, checks that the clear button, share button and log text view exist, and
 * stores them in a TaggedHolder. It then calls initViews, attaches LogActivityClickListener with
 * codes 0 and 1, and renders the log once.
 */
package com.dalralin.android.debug

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBindings
import com.dalralin.android.MyActivity
import com.dalralin.android.R
import app.debug.DebugLogTree
import app.debug.LogActivityClickListener
import holders.TaggedHolder

@StabilityInferred(parameters = 1)
class LogActivity : MyActivity() {

    /**
     * Assigned once in onCreate; the code casts its clear, close and third members back to Button
     * or TextView before using them.
     */
    lateinit var binding: TaggedHolder

    ///////////////////////////////////////////// Lifecycle ///////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.debug_log, null, false)
        // missingId follows the lookup in progress, so the thrown message names the first absent
        // view.
        var missingId = R.id.bt_log_clear
        val firstButton = ViewBindings.findChildViewById<Button>(view, R.id.bt_log_clear)
        if (firstButton != null) {
            missingId = R.id.bt_log_share
            val secondButton = ViewBindings.findChildViewById<Button>(view, R.id.bt_log_share)
            if (secondButton != null) {
                missingId = R.id.tv_log_text
                val logView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_log_text)
                if (logView != null) {
                    val root = view as LinearLayout
                    binding = TaggedHolder(root, firstButton, secondButton, logView)
                    setContentView(root)
                    initViews()

                    (binding.clear as Button).setOnClickListener(LogActivityClickListener(this, 0))
                    (binding.close as Button).setOnClickListener(LogActivityClickListener(this, 1))

                    // Runs after the binding exists, so the text is a snapshot taken at creation
                    // unless renderLogs is called again.
                    renderLogs()
                    return
                }
            }
        }
        // A required view is missing from the inflated layout
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    ///////////////////////////////////////////// Handlers ////////////////////////////////////////////

    fun renderLogs() {
        // Every entry is followed by a newline, so an empty history gives empty text and ["a",
        // "b"] gives "a\nb\n".
        val logHistory = DebugLogTree.history
        (binding.third as TextView).text = buildString {
            logHistory.forEach { log ->
                append(log + "\n")
            }
        }
    }

}
