/*
 * A one-method contract, so the fragments depend on this interface rather than on a concrete
 * activity class.
 */
package app.auth.ui

/** What the auth fragments call on the activity that hosts them. */
interface ProcessorCallback {
    fun onUserUpdated()
}
