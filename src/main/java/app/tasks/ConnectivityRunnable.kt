/*
 * Logs the stored account in on the calling thread and reports the result through the callback. A
 * login token comes from the stored user id and password; then the session login and a forced
 * profile fetch must both succeed before the credentials are saved and onSuccess fires. Any
 * failure ends the run early with a progress code instead.
 */
package app.tasks

import app.account.ApiClient
import app.account.IncorrectCredentialsException
import app.account.LoginException
import app.di.ResultCallback
import app.di.SessionStore

/**
 * Work started once the network is known to be up; kind 14 logs [store] in with its login and
 * password (login token, login URL, profile) and reports 2 for wrong credentials, 4 for other
 * errors, or success.
 */
class ConnectivityRunnable(val kind: Int, val store: SessionStore, val callback: ResultCallback) : Runnable {
    override fun run() {
        try {
            store.loginQuery = ApiClient.getLoginToken(store.getUserId(), store.getPassword())
        } catch (e: IncorrectCredentialsException) {
            callback.onProgress(2)
            return
        } catch (e: LoginException) {
            callback.onProgress(4)
            return
        }
        // Short-circuits, so a failed login skips the profile fetch; either failure reports the
        // same code 4 as a LoginException.
        if (!store.login() || !store.fetchUserProfile(true)) {
            callback.onProgress(4)
            return
        }
        store.saveCredentials()
        callback.onSuccess()
    }
}
