package app.base

import kotlinx.coroutines.CoroutineScope

/** Base of a screen part that lives in its owner view model's [scope] and launches its work there. */
abstract class BaseViewModel(val scope: CoroutineScope)
