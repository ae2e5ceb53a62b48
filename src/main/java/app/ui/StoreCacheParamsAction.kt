package app.ui

/** Sent once each time the change-email form enters the composition. */
class StoreCacheParamsAction : ChangeEmailAction
