/*
 * Adapts one object to two roles: as an ErrorSuccessCallback it reports the outcome to a
 * LanguageSettingsFragment held in second, and through send it posts a Message to a Messenger held
 * in first. Callers must fill the slots with those types before either path runs.
 */
package app.misc

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import app.di.ErrorSuccessCallback

import com.dalralin.android.profile.LanguageSettingsFragment
import com.dalralin.android.profile.ProfileToastRunnable

/**
 * Shared implementation of several callbacks and helpers; [kind] selects which behaviour the
 * members that depend on it use.
 */
class DeleteAccountRequest : ErrorSuccessCallback {
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** Kind 3, a report's pending state: the report sheet (first), as the feedback pages read it. */
    val reason: Any?
        get() = first

    /** Kind 3: the reason chosen (second). */
    val fragment: Any?
        get() = second

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Any kind takes this branch, and second must be a LanguageSettingsFragment or the cast throws
     * ClassCastException.
     */
    override fun onError(message: String?) {
        when (kind) {
            else -> (second as LanguageSettingsFragment).mAct.runOnUiThread(ProfileToastRunnable(this, 1))
        }
    }

    override fun onSuccess() {
        when (kind) {
            else -> {
                val fragment = second as LanguageSettingsFragment
                // The listener gets first, which must be a String, before the toast is queued on
                // the UI thread.
                fragment.listener.accept(first as String)
                fragment.mAct.runOnUiThread(ProfileToastRunnable(this, 0))
            }
        }
    }

    @Throws(RemoteException::class)
    fun send(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        // Each message comes from the shared pool, and arg1 is always 1.
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (first as Messenger).send(message)
    }

    /**
     * flag is not stored and both slots stay null, so they must be set before use.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(second: Any?, kind: Int) {
        this.kind = kind
        this.second = second
    }

    constructor(second: Any?, flag: Boolean, first: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

}
