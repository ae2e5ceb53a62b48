/*
 * Resumes one suspended Continuation from Firebase auth callbacks: a progress code gives
 * IndexedItem(code), onSuccess gives EmptyMarker, and a finished task gives the value read from
 * its result, or null when it failed. A continuation resumes only once, so only one callback may
 * fire per instance.
 */
package app.di

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.auth.internal.zzz
import kotlin.coroutines.Continuation

class AuthResultCallback(val continuation: Continuation<Any?>) :
    ResultCallback, OnCompleteListener<AuthResult> {

    override fun onProgress(code: Int) {
        continuation.resumeWith(Result.success(IndexedItem(code)))
    }

    override fun onComplete(task: Task<AuthResult>) {
        val user: zzaf? = if (task.isSuccessful) (task.result as zzz).a else null
        continuation.resumeWith(Result.success(user))
    }

    override fun onSuccess() {
        continuation.resumeWith(Result.success(EmptyMarker))
    }
}
