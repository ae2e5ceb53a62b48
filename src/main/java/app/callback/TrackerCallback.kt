package app.callback

/** What the host app may set on the tracker to hear about it. */
interface TrackerCallback
