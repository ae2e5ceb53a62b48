/*
 * Routes messages to one of three jobs picked by the constructor used: kind 0 feeds a
 * CodecWorker's codec on the given looper, kind 1 handles a reply for a J_2 unit, and kind 2 takes
 * session updates on the main looper. handleMessage casts target to the type that kind's
 * constructor stored. In kind 0, codec failures are stored in worker.error instead of being
 * thrown. Queued buffer descriptors are released after each attempt, whether or not it succeeds.
 */
package app.messaging

import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.facebook.internal.J_2
import com.google.firebase.sessions.b0_2
import d3.a_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MessageHandler : Handler {

    // 0: codec input queue, 1: platform service reply, 2: session lifecycle updates
    val kind: Int

    /**
     * Holds the object for the branch that kind selects; each constructor pairs a kind with a
     * matching type, so the casts in handleMessage hold.
     */
    val target: Any

    /**
     * Binds to the main looper, so session updates arrive on the main thread; the work itself is
     * launched on backgroundDispatcher.
     */
    constructor(backgroundDispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        this.kind = 2
        this.target = backgroundDispatcher
    }

    /**
     * Uses the caller's looper, so every codec call made here runs on that looper's thread.
     */
    constructor(codecWorker: CodecWorker, looper: Looper) : super(looper) {
        this.kind = 0
        this.target = codecWorker
    }

    /**
     * The no-argument Handler constructor takes the calling thread's looper and throws if that
     * thread has none.
     */
    constructor(unit: J_2) : super() {
        this.kind = 1
        this.target = unit
    }

    override fun handleMessage(msg: Message) {
        when (this.kind) {
            0 -> {
                val worker = this.target as CodecWorker
                var holder: ChipStyleMap?
                val messageKind = msg.what
                // Codes: 1 queues a plain buffer, 2 a secure buffer, 3 signals the flusher, 4
                // applies a parameter bundle; any other code becomes an error whose message is the
                // code, for example what 7 gives IllegalStateException("7").
                if (messageKind != 1) {
                    if (messageKind != 2) {
                        if (messageKind != 3) {
                            if (messageKind != 4) {
                                val errHolder = worker.error
                                val newErr = IllegalStateException(msg.what.toString())
                                // Only the first pending error is kept.
                                while (!errHolder.compareAndSet(null, newErr)) {
                                    // compareAndSet fails only when an error is already stored, so
                                    // this break ends the loop on the first pass in that case.
                                    if (errHolder.get() != null) break
                                }
                                holder = null
                            } else {
                                val data = msg.obj as Bundle
                                val codec = worker.codec
                                try {
                                    // A failure here is recorded rather than rethrown, so the
                                    // looper thread keeps running; callers must read worker.error
                                    // to see it.
                                    codec.setParameters(data)
                                    holder = null
                                } catch (ex: RuntimeException) {
                                    val errHolder = worker.error
                                    while (!errHolder.compareAndSet(null, ex)) {
                                        if (errHolder.get() != null) break
                                    }
                                    holder = null
                                }
                            }
                        } else {
                            worker.flusher.signal()
                            holder = null
                        }
                    } else {
                        val secure = msg.obj as ChipStyleMap
                        val bufIdx = secure.index
                        val cryptoInfo = secure.cryptoInfo
                        val timeUs = secure.presentationTimeUs
                        val flags = secure.flags
                        val codec = worker.codec
                        try {
                            // The secure path holds the class-wide CodecWorker.lock while queuing;
                            // the plain path does not take it.
                            synchronized(CodecWorker.lock) {
                                codec.queueSecureInputBuffer(bufIdx, 0, cryptoInfo, timeUs, flags)
                            }
                            holder = secure
                        } catch (ex: RuntimeException) {
                            // holder is set on failure too, so the descriptor is still released.
                            holder = secure
                            val errHolder = worker.error
                            while (!errHolder.compareAndSet(null, ex)) {
                                if (errHolder.get() != null) break
                            }
                        }
                    }
                } else {
                    val plain = msg.obj as ChipStyleMap
                    val bufIdx = plain.index
                    val size = plain.size
                    val timeUs = plain.presentationTimeUs
                    val flags = plain.flags
                    val codec = worker.codec
                    try {
                        codec.queueInputBuffer(bufIdx, 0, size, timeUs, flags)
                        holder = plain
                    } catch (ex: RuntimeException) {
                        holder = plain
                        val errHolder = worker.error
                        while (!errHolder.compareAndSet(null, ex)) {
                            if (errHolder.get() != null) break
                        }
                    }
                }
                // Only the two buffer branches set holder, so only those codes return a descriptor
                // to CodecWorker.
                if (holder != null) {
                    CodecWorker.release(holder)
                }
            }
            1 -> {
                // When a_2.b(this) returns true, the message is dropped without touching the unit.
                if (!a_2.b(this)) {
                    try {
                        target1@ run {
                            val unit = this.target as J_2
                            // A reply whose what differs from unit.g is ignored, and the service
                            // stays bound.
                            if (msg.what != unit.g) {
                                return@target1
                            }
                            val data = msg.data
                            val error = data.getString("com.facebook.platform.status.ERROR_TYPE")
                            // If the bundle has an error type, unit.d receives null instead of the
                            // data.
                            if (error != null) {
                                unit.d(null)
                            } else {
                                unit.d(data)
                            }
                            try {
                                val sdkActivity = unit.a
                                // unbindService throws IllegalArgumentException when the
                                // connection is not registered; that case is ignored.
                                sdkActivity.unbindService(unit)
                            } catch (e: IllegalArgumentException) {
                            }
                        }
                    } catch (t: Throwable) {
                        // Any other throwable goes to a_2.a with this handler instead of escaping
                        // handleMessage.
                        a_2.a(this, t)
                    }
                }
                return
            }
            else -> {
                // Only what 3 is handled; other codes are logged and passed to the base Handler.
                if (msg.what != 3) {
                    Log.w(
                        "SessionLifecycleClient",
                        "Received unexpected event from the SessionLifecycleService: $msg"
                    )
                    super.handleMessage(msg)
                    return
                }
                val receivedData: BaseBundle? = msg.data
                // A missing bundle or key falls back to an empty string instead of skipping the
                // update.
                val firstAppId = receivedData?.getString("SessionUpdateExtra") ?: ""
                Log.d("SessionLifecycleClient", "Session update received.")
                // A new scope is built for each update and no Job is kept, so this handler cannot
                // cancel the launched work.
                val scope = CoroutineScope(this.target as CoroutineContext)
                scope.launch(block = b0_2(firstAppId, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
