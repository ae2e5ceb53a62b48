/*
 * Turns the AppLovin CMP dialog's completion callback into the result of a suspended Kotlin
 * coroutine. When the dialog closes, it logs the event to Logcat and to AdapterLog, then resumes
 * the stored continuation.
 */
package app.ads4;

import app.ads5.AdapterLog;

import kotlin.coroutines.Continuation;

import android.util.Log;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;

public final class CmpCompletionListener implements AppLovinCmpService.OnCompletedListener {
    public final Continuation<Boolean> continuation;

    public CmpCompletionListener(Continuation<Boolean> continuation) {
        super();
        this.continuation = continuation;
    }

    @Override  // com.applovin.sdk.AppLovinCmpService$OnCompletedListener
    public final void onCompleted(AppLovinCmpError error) {
        AdapterLog.INSTANCE.getClass();
        Log.d("FenlavikAdapter", "Cmp dialog is closed");
        AdapterLog.log("Cmp dialog is closed");
        // A null error resumes with true and any error resumes with false, so the caller learns
        // only pass or fail.
        this.continuation.resumeWith(Boolean.valueOf((error == null)));
    }
}
