package app.chat

import app.account.MessageApi
import app.chat.model.ChatMessage
import java.io.IOException

/**
 * Loads a batch of conversations off the main thread and merges them into the manager's map;
 * requestId is compared with the manager's counter so results of a superseded request are dropped.
 */
class ChatLoadThread(
    val manager: ChatManager,
    val conversationId: String?,
    val sessionId: Int,
    val limit: Int,
    val requestId: Int,
    val resultCode: Int
) : Thread() {
    override fun run() {
        val requestId = this.requestId
        val manager = this.manager
        try {
            val conversationId = conversationId
            val list = MessageApi.loadMessages(
                sessionId,
                conversationId,
                -1L, limit
            )
            // loading is cleared before the staleness check, so even a superseded request ends the
            // loading state.
            manager.loading.set(false)
            if (manager.requestCounter.get() != requestId) {
                return
            }
            val noMessages = ArrayList<ChatMessage>()
            if (list.isNotEmpty()) {
                var latest = 0L
                for (conversation in list) {
                    val existing = manager.conversations[conversation.id]
                    if (existing == null) {
                        manager.conversations[conversation.id] = conversation
                    } else if (conversation.status == 11) {
                        existing.mergeFrom(conversation)
                        existing.status = conversation.status
                        existing.messages = conversation.messages
                        existing.sortedMessages = conversation.sortedMessages
                        existing.extras = conversation.extras
                        existing.mergeFrom(conversation)
                    } else {
                        // otherwise only the extras of the loaded copy are merged in
                        val extras = existing.extras
                        val otherExtras = conversation.extras
                        val count = otherExtras.size()
                        for (i in 0 until count) {
                            extras.put(otherExtras.keyAt(i), otherExtras.valueAt(i))
                        }
                    }
                    // latest keeps the largest updatedAt; updateLatestTime only moves the
                    // manager's time forward.
                    latest = Math.max(latest, conversation.updatedAt)
                }
                // Messages are passed on only when exactly one conversation came back; otherwise
                // listeners get an empty list.
                val messages = if (list.size == 1) list[0].messages else noMessages
                manager.updateLatestTime(latest)
                manager.notifyListeners(resultCode, 101, conversationId, messages, false)
            } else {
                // Code 102 means the load succeeded but returned nothing.
                manager.notifyListeners(resultCode, 102, conversationId, ArrayList(), false)
            }
        } catch (e: IOException) {
            // A failure from a superseded request is dropped silently, like a stale success.
            if (manager.requestCounter.get() != requestId) {
                return
            }
            val list = ArrayList<ChatMessage>()
            val conversationId = conversationId
            manager.notifyListeners(resultCode, 103, conversationId, list, false)
            e.printStackTrace()
        }
    }
}
