package requests

/**
 * The asking screen's side of an account deletion (app.account.DeleteAccountTask): told whether
 * the server deleted the account; [owner] is that screen.
 */
abstract class DeleteAccountRequest(@JvmField val owner: Any?) {
    abstract fun onSuccess()

    abstract fun onError(message: String?)
}
