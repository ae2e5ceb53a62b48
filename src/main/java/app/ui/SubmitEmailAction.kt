/*
 * Action carrying the typed address, sent when Save is pressed.
 */
package app.ui

class SubmitEmailAction(
    val email: String,
) : ChangeEmailAction
