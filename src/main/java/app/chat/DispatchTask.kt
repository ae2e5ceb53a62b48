package app.chat

import android.graphics.Bitmap
import app.account.ImageLoader
import app.chat.model.ChatMessage
import com.dalralin.android.CuApplication
import java.io.IOException
import java.util.ArrayList

/**
 * One Runnable that carries several unrelated jobs; kind selects the branch in run(), and payload
 * and target are cast to whatever that branch expects, so a mismatched pair fails with
 * ClassCastException only when run() executes.
 */
class DispatchTask : Runnable {
    val kind: Int
    val timestamp: Long
    val payload: Any
    val target: Any

    /**
     * General form: the caller must pass a payload and target whose types match the branch chosen
     * by kind, since nothing checks them here.
     */
    constructor(payload: Any, target: Any, timestamp: Long, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.target = target
        this.timestamp = timestamp
    }

    override fun run() {
        when (kind) {
            0 -> {
                val time = timestamp
                val manager = payload as ChatManager
                val list = ArrayList<ChatMessage>()
                val message = target as ChatMessage
                list.add(message)
                try {
                    val bitmap: Bitmap?
                    if (message.type == 2) {
                        val path = message.path
                        bitmap = ImageLoader.fetchBitmap(
                            "https://" + CuApplication.getImageDomain() + path,
                            "image_chat"
                        )
                    } else {
                        bitmap = ImageLoader.loadThumb(time, message.path)
                    }
                    message.bitmap = bitmap
                    // Code 101 reports success and 103 reports an IOException; listeners get a
                    // one-element list holding the message, with its bitmap set only on success.
                    manager.notifyListeners(8, 101, message.interlocutorId, list, false)
                } catch (e: IOException) {
                    e.printStackTrace()
                    manager.notifyListeners(8, 103, message.interlocutorId, list, false)
                }
                return
            }

            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
