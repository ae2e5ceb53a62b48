package app.chat

/** What the chat screen asks of its ProfileViewModel: the page of older messages, or the disclaimer's description shown or hidden. */
sealed interface ProfileEvent

object LoadMore : ProfileEvent

object ToggleEvent : ProfileEvent
