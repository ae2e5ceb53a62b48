package app.media2

import app.chat.model.UserProfile
import app.di.ErrorSuccessCallback
import app.di.SessionStore
import java.util.concurrent.CancellationException

/**
 * Stands for the signed-in user's profile (awaitValue) and a no-op result callback. The library
 * members that the shrinker merged into this class stay in MediaHelperLibraryParts, out of the
 * build.
 */
class MediaHelper(val kind: Int) : ErrorSuccessCallback {
    override fun onError(str: String?) {
    }

    override fun onSuccess() {
    }

    override fun toString(): String {
        // Only kind 14 prints as "NULL_VALUE"; every other kind uses the default toString.
        if (this.kind != 14) {
            return super.toString()
        }
        return "NULL_VALUE"
    }

    fun awaitValue(forceRefresh: Boolean): Result<Any?> {
        return try {
            val instance: SessionStore = SessionStore.getInstance()
            // The profile is fetched when a refresh is forced or none is cached yet. A
            // still-missing profile afterwards throws.
            if (forceRefresh || instance.profile as UserProfile? == null) {
                instance.fetchUserProfile(false)
            }
            Result.success(instance.profile as UserProfile?
                ?: throw IllegalArgumentException("Required value was null."))
        } catch (e: CancellationException) {
            throw e
        } catch (th: Throwable) {
            Result.failure(th)
        }
    }
}
