package app.ads

/**
 * The handle the chats list's view model gets its user profile flow through (userProfileFlowFor),
 * as the hot-or-not and profile view models get it: DispatchHandler, under the name ChatsViewModel
 * uses.
 */
typealias AdManager = DispatchHandler
