/*
 * Resumes a suspended coroutine with true or false from either a Task or an ErrorSuccessCallback;
 * failures become false, never an exception.
 */
package app.di

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation

class TaskResultContinuation(val continuation: Continuation<Boolean>) : ErrorSuccessCallback, OnCompleteListener<Unit> {

    override fun onComplete(task: Task<Unit>) {
        continuation.resumeWith(Result.success(task.isSuccessful))
    }

    override fun onSuccess() {
        continuation.resumeWith(Result.success(true))
    }

    /**
     * The message is dropped.
     */
    override fun onError(errorMessage: String) {
        continuation.resumeWith(Result.success(false))
    }
}
