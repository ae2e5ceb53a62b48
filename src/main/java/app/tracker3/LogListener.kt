package app.tracker3

/** A log screen's view model, registered with the tracker log to receive each new line. */
class LogListener(val viewModel: LogViewModel)
