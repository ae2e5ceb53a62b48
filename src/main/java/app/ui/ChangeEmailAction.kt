package app.ui

/**
 * What the change-email screen hands to its owner.
 */
interface ChangeEmailAction
