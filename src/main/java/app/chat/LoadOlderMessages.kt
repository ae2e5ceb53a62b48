/*
 * Fetches messages older than the first one in the cached conversation, using 15 as the requested
 * count, appends any that arrive and announces them through ChatManager event 16. It then tells
 * the view model whether another page may exist.
 */
package app.chat

import app.account.MessageApi
import app.chat.model.Conversation

suspend fun loadOlderMessages(viewModel: ProfileViewModel) {
    var userId: String? = viewModel.userId
    if (userId == null) {
        userId = ""
    }

    val chatManager = ChatManager.getInstance().getConversation(userId)
    var hasMore = false
    if (chatManager != null) {
        val lastListOfMessages = chatManager.messages
        if (!lastListOfMessages.isEmpty()) {
            // The first cached message's id is the cursor for the request.
            val lastMessageId = chatManager.messages.first().id
            val conversation: Conversation? = MessageApi.loadMessages(11, chatManager.userId, lastMessageId, 15, true)
                .firstOrNull { it.userId == chatManager.userId }

            if (conversation != null && conversation.messages.isNotEmpty()) {
                // Looked up again by the response's user id, which was filtered above to equal the
                // cached conversation's id.
                val responseChat = ChatManager.getInstance().getConversation(conversation.userId)!!
                responseChat.appendMessages(conversation.messages)
                ChatManager.getInstance()
                    .notifyListeners(16, 101, responseChat.userId, responseChat.messages, true)
            }

            // A full page means there may be more older messages to load
            if (conversation != null && conversation.messages.size >= 15) {
                hasMore = true
            }
        }
    }

    // Always runs; it reports false when there is no conversation, no cached messages, or a
    // response shorter than 15.
    viewModel.setReady(hasMore)
}
