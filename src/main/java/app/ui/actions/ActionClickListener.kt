/*
 * Handles a click by using actionType to decide what target and argument must be: 2 opens the
 * debug menu for an activity and a view, and 4 sends the trimmed text of an EditText as a chat
 * message to a profile-photos fragment's user. Any other actionType does nothing.
 */
package app.ui.actions

import android.view.View
import android.widget.EditText
import app.analytics.AnalyticsManager
import app.chat.ChatManager
import app.chat.model.ChatMessage
import app.debug.DebugHelper
import app.photos.ProfilePhotosFragment
import app.theme3.ThemeUtils
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity

class ActionClickListener(val actionType: Int, val target: Any?, val argument: Any?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // actionType selects how target and argument are interpreted
        when (actionType) {
            2 -> {
                // The casts throw ClassCastException if target or argument is not the type this
                // branch expects.
                DebugHelper.showDebugMenu(target as MyActivity, argument as View)
            }
            4 -> {
                val f = target as ProfilePhotosFragment
                val app = CuApplication.instance
                val analytics = AnalyticsManager.getInstance()
                analytics.flush()
                val editText = argument as EditText
                val text: String = editText.text.toString().trim()
                // Blank or whitespace-only input sends nothing and leaves the field as typed.
                if (text.isNotEmpty()) {
                    val msg = ChatMessage(
                        0L,
                        f.userGuid,
                        text,
                        12
                    )
                    ChatManager.getInstance().sendMessage(msg)
                    // Clearing the text and focus and hiding the keyboard happen only after a
                    // message has been handed to ChatManager.
                    editText.setText("")
                    editText.clearFocus()
                    ThemeUtils.hideKeyboard(f.activity)
                }
            }
        }
    }
}
