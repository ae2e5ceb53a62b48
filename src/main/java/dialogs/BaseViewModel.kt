package dialogs

import androidx.lifecycle.ViewModel

/**
 * The common base of the app's view models (chats, chat, notices, e-mail, profile, shop...): a
 * plain [ViewModel] whose scope the subclasses launch their work in.
 */
abstract class BaseViewModel : ViewModel()
