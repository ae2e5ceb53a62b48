package app.tracker2

internal suspend fun syncCoroutine() {
  val installData = Tracker.installManager.installState
  // The install state is re-emitted only once an install GUID exists, as a copy so later changes
  // to the manager's state do not alter the emitted value.
  if (installData.installGuid != null) {
    Tracker.installFlow.emit(Tracker.installManager.installState.copy())
  }

  // Collecting the event log suspends for as long as the log is observed
  Tracker.eventLog.logs.collect(ProcessorCallback)
}
