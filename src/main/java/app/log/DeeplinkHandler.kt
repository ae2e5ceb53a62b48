package app.log

import timber.log.Timber

/** A log output that Logger2 can hand messages to. */
abstract class DeeplinkHandler : Timber.Tree()
