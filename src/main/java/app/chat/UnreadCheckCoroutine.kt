package app.chat

import app.chat.model.Conversation
import app.coroutines.ChatPreferences
import app.ads.MultiInterfaceDelegate as PreferenceSource
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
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

/** The application's chat-preferences holder (CuApplication.resultHolder, kind 2): its target. */
private val ResultHolder.source: Any
    get() = target

/**
 * Writes the report into the chat preferences' IS_MESSAGE_SEND flag (as SetMessageSendPreference
 * does), so the unread check reports once.
 */
private suspend fun ResultHolder.notifyUnread(unread: Boolean) {
    ((source as PreferenceSource).delegate as ChatPreferences).dataStore.dataStore.edit {
        it[booleanPreferencesKey("IS_MESSAGE_SEND")] = unread
    }
}
