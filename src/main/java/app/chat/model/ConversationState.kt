package app.chat.model

/**
 * The conversation a chat screen opens: the other user's public id.
 */
class ConversationState {
    lateinit var publicId: String
}
