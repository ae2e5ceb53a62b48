package app.chat

import app.chat.model.Conversation
import app.coroutines.ChatPreferences
import app.prefs.PreferenceSource
import app.timeline.ResultHolder
import java.util.concurrent.ConcurrentHashMap

// Reports an unread message once, unless a message has already been sent.
suspend fun unreadCheck(
    repository: ResultHolder,
    conversations: ConcurrentHashMap<String, Conversation>
) {
    try {
        // Nothing is reported once isMessageSend is true; otherwise at most one notifyUnread(true)
        // is sent per call, on the first unread message found.
        if (!((repository.source as PreferenceSource).delegate as ChatPreferences).isMessageSend()) {
            val values = conversations.values
            if (values.isNotEmpty()) {
                for (conversation in values) {
                    val messages = conversation.messages
                    if (messages != null && messages.isNotEmpty()) {
                        if (messages.any { it?.unread == true }) {
                            repository.notifyUnread(true)
                            break
                        }
                    }
                }
            }
        }
    } catch (e: Throwable) {
        Result.failure<Unit>(e)
    }
}
