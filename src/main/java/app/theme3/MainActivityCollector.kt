/*
 * Collects the SourceWrapper each time MainActivity reaches STARTED. The collection is cancelled
 * when the activity drops below STARTED and restarts when it returns.
 */
package app.theme3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import app.presentation.products.SourceWrapper

import com.dalralin.android.main.MainActivity

import kotlinx.coroutines.flow.collect

suspend fun MainActivity.collectWhileStarted(flow: SourceWrapper) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // failures only end the collection
        try { flow.collect() } catch (e: Throwable) {}
    }
}
