/*
 * Routes callbacks from many unrelated listener interfaces through one class, where each instance
 * is set by an integer kind and a captured target object fixed at construction. Callbacks shared
 * by several uses switch on kind. The others cast the target straight to the one type they expect,
 * so a mismatched target fails with ClassCastException only when the callback fires. The longest
 * path, onFileReady, reads a weights file into named tensors, renames them through the model's
 * name mapping and builds a Model. It then gives each ModelTask a rule file, downloaded if needed,
 * through a FileResultDispatcher.
 */
package app.dispatch

import analytics.EventContext
import analytics.MetricsListener
import android.graphics.BitmapFactory
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import app.di.AppConfig
import app.di.ConfigCallback
import app.log.Logger2
import authui.SignInFragment
import callbacks.ValueConsumer
import captions.SeiReader
import codec.CodecInfo
import codec.CodecRanker
import codec.CodecSupport
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.facebook.i
import com.facebook.login.x
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.e_2
import com.google.common.collect.J_2
import com.vungle.ads.internal.ui.view.n
import crashguard.CrashGuard
import cues.CueBatch
import cues.CueCollector
import cues.TimedCue
import download.FileCallback
import download.FileDownloadTask
import encoding.TextEncodings
import extractor.SampleOutput
import extractor.SeiPayloads
import helpers.FileResultDispatcher
import helpers.KeyValueStores
import io.bidmachine.ContextProvider
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering
import login.DefaultLoginHandler
import mainui.SuccessAction
import mediautil.ListenerEvent
import mediautil.ParsableBytes
import mediautil.TimedDataConsumer
import ml.Model
import ml.ModelFiles
import ml.ModelTask
import ml.Tensor
import network.ConnectionHandler
import observe.ValueObserver
import org.json.JSONException
import org.json.JSONObject
import player.PlayerEvent
import player.PlayerFormat
import player.PlayerListener
import player.PlayerMetadata
import player.PlayerTracks
import provider.ValueProvider
import session.FrameCounters
import session.PlaybackSession
import settings.SettingsFactory
import source.LoadInfo
import source.LoadResult
import state.VisibilityState
import textfield.DropdownIconDelegate
import tracks.TrackParameters
import viewutil.EditTextChecks
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * Callback bridge for many listener interfaces. [kind] selects the behaviour of the
 * callbacks that are shared between several uses; [target] is the captured receiver.
 */
class TaskDispatcher : OnSuccessListener<Any>, TimedDataConsumer, OnApplyWindowInsetsListener,
    com.vungle.ads.internal.ui.view.b_2, com.mbridge.msdk.config.component.info.provider.listener.a_2,
    OnCompleteListener<Any>, ListenerEvent, ValueObserver, ValueConsumer,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener, ActivityResultCallback<Any>,
    ConnectionHandler, ValueProvider, FileCallback, CodecRanker {

    /**
     * Branch selector for the shared callbacks; the values tested in this file are 0, 1, 8 to 12,
     * 15, 16, 21, 23 and 27, and any other value takes the else branch of whichever callback runs.
     */
    @JvmField
    val kind: Int
    /**
     * Receiver or payload captured at construction; its expected runtime type depends on which
     * callback fires and, for shared callbacks, on kind.
     */
    @JvmField
    val target: Any?

    constructor(eventContext: EventContext, loadInfo: LoadInfo, result: LoadResult, error: IOException, canceled: Boolean) {
        // Kind 15 makes invoke copy the LoadResult's value into a MetricsListener; of the
        // constructor arguments only the result is kept.
        this.kind = 15
        this.target = result
    }
    /**
     * The event context is accepted but not stored; only the target and kind are kept.
     */
    constructor(eventContext: EventContext, o: Any?, i0: Int) { this.kind = i0; this.target = o }
    constructor(o: Any?, i0: Int) { this.kind = i0; this.target = o }

    override fun a(x: Float, y: Float) {
        n.a(target as n, x, y)
    }

    override fun accept(value: Any?) {
        // The cast runs before the kind check, so every kind needs a CueBatch here.
        val batch = value as CueBatch
        when (kind) {
            1 -> {
                val collector = target as CueCollector
                val timedCue = TimedCue(batch.startTimeUs, e_2.j(batch.cues, batch.durationUs))
                // Every batch goes into pending, even one that is not output now; with
                // outputStartTimeUs 1_000_000 a batch starting at 500_000 is stored but not
                // output, while one at 1_000_000 is both.
                collector.pending.add(timedCue)
                val outputStartTimeUs = collector.outputStartTimeUs
                // -9223372036854775807L marks an unset start time
                if (outputStartTimeUs == -9223372036854775807L || batch.startTimeUs >= outputStartTimeUs) {
                    collector.output(timedCue)
                }
            }
            else -> (target as J_2).a(batch)
        }
    }

    /**
     * Hands the time and payload to SeiPayloads together with the reader's outputs; the cast is
     * unchecked, so an array of the wrong element type fails later rather than here.
     */
    override fun consume(timeUs: Long, payload: ParsableBytes) {
        @Suppress("UNCHECKED_CAST")
        SeiPayloads.consume(timeUs, payload, (target as SeiReader).outputs as Array<SampleOutput>)
    }

    override fun handle(connection: HttpURLConnection): Any? {
        // Decodes the response body with the captured decode options; BitmapFactory returns null
        // when the stream cannot be decoded, and that null is returned as is.
        return BitmapFactory.decodeStream(connection.inputStream, null, target as BitmapFactory.Options)
    }

    override fun onValue(value: Any?) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        val visibility = if ((value as VisibilityState).visible) View.VISIBLE else View.GONE
        (target as View).visibility = visibility
    }

    override fun rank(value: Any?): Int {
        val codecInfo = value as CodecInfo
        val format = target as io.bidmachine.media3.common.b_2
        val sampleMimeType = format.n
        val mimeType = codecInfo.mimeType
        // The codec qualifies on mime type if it equals the format's own mime type or the
        // alternative that CodecSupport gives for the format.
        val mimeTypeMatches = mimeType == sampleMimeType || mimeType == CodecSupport.alternativeMimeType(format)
        // Ranking is binary: 1 only when the mime type matches and both support checks pass,
        // otherwise 0, so all qualifying codecs rank equally.
        return if (!mimeTypeMatches || !codecInfo.isFormatSupported(format, false) || !codecInfo.isCompatible(format)) 0 else 1
    }

    /**
     * Kind 23 builds settings from key-value stores tied to the application context, kind 27 a log
     * message with the activity's position, and any other kind a message naming the unsupported
     * task.
     */
    override fun get(): Any? = when (kind) {
        23 -> SettingsFactory.create(KeyValueStores.create((target as ContextProvider).applicationContext))
        27 -> "VideoPlayerActivity started, position: " + (target as VideoPlayerActivity).b
        else -> "Unsupported TaskName - " + (target as Rendering.Phase.Event.Task.TaskName).name
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            // Kinds 8 to 12 send the captured value to a PlayerListener; kinds 15, 16 and any
            // other kind treat the listener as a MetricsListener instead.
            8 -> (listener as PlayerListener).onEvent(target as PlayerEvent)
            9 -> (listener as PlayerListener).onTracksChanged(target as PlayerTracks)
            10 -> (listener as PlayerListener).onParametersChanged(target as TrackParameters)
            // Reads the pending event from the session's state when invoke runs, not when this
            // dispatcher was built.
            11 -> (listener as PlayerListener).onEvent((target as PlaybackSession).state.pendingEvent)
            12 -> (listener as PlayerListener).onMetadata(target as PlayerMetadata)
            15 -> {
                val metrics = listener as MetricsListener
                metrics.loadValue = (target as LoadResult).value
            }
            16 -> {
                val metrics = listener as MetricsListener
                val counters = target as FrameCounters
                // Counts are added, not replaced, so repeated calls sum: droppedTotal 3 plus
                // droppedCount 2 gives 5.
                metrics.droppedTotal += counters.droppedCount
                metrics.processedTotal += counters.processedCount
            }
            else -> (listener as MetricsListener).pendingFormat = target as PlayerFormat
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return com.vungle.ads.internal.ui.l_2.a(target as com.vungle.ads.internal.ui.l_2, v, insets)
    }

    override fun onActivityResult(result: Any?) {
        // Both branches forward the same two fields of this result with the login handler's
        // callback; they differ only in how the handler is fetched from the fragment.
        val activityResult = result as i
        when (kind) {
            21 -> {
                val handler = (target as AuthDebuggerFragment).loginHandler() as DefaultLoginHandler
                x.e.a().b(activityResult.b, activityResult.c, handler.callback)
            }
            else -> {
                val handler = (target as SignInFragment).loginHandler as DefaultLoginHandler
                x.e.a().b(activityResult.b, activityResult.c, handler.callback)
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        // The task's outcome is not inspected; the remote value is fetched whether the task
        // succeeded or failed.
        AppConfig.fetchRemoteValue()
        AppConfig.featureFlag3 = true
        val key = AppConfig.unusedString1
        if (key != null) {
            AppConfig.unusedString1 = key
            if (AppConfig.featureFlag3) {
                val overrideJson = AppConfig.getString(key, null)
                // An absent or empty stored string leaves the overrides untouched and goes
                // straight to the final callback.
                if (!overrideJson.isNullOrEmpty()) {
                    val overrides: JSONObject
                    try {
                        overrides = JSONObject(overrideJson)
                    } catch (e: JSONException) {
                        // On malformed JSON the error is logged, overrides keep their previous
                        // value, and the callback still runs once; the return stops it from
                        // running a second time below.
                        Logger2.log(e)
                        (target as ConfigCallback).invoke()
                        return
                    }
                    AppConfig.jsonOverrides = overrides
                    // Fetched again so the value reflects the newly stored overrides.
                    AppConfig.fetchRemoteValue()
                }
            }
        }
        (target as ConfigCallback).invoke()
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 0 expects an AppSetIdInfo result; any other kind passes the result unchanged to
            // the captured action.
            0 -> com.vungle.ads.internal.platform.c_2.a(
                target as com.vungle.ads.internal.platform.c_2, result as AppSetIdInfo)
            else -> (target as SuccessAction).invoke(result)
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val delegate = target as DropdownIconDelegate
        val autoCompleteTextView = delegate.autoCompleteTextView
        // Applies only to a non-editable dropdown text field; editable fields keep whatever
        // accessibility setting they already have.
        if (autoCompleteTextView != null && !EditTextChecks.isEditable(autoCompleteTextView)) {
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so the
            // end icon is hidden from accessibility while touch exploration is on and exposed
            // while it is off.
            ViewCompat.setImportantForAccessibility(delegate.endIconView, if (enabled) 2 else 1)
        }
    }

    override fun a(map: MutableMap<Any?, Any?>?) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(
            target as com.mbridge.msdk.config.component.info.provider.a_2, map)
    }

    override fun onFileReady(file: File) {
        // The list must hold ModelTask items; it is only read after a model has been built.
        val tasks = target as ArrayList<*>

        // Weights file: 4-byte little-endian JSON length, JSON of tensor shapes, then float data.
        var weights: HashMap<String, Tensor>? = null
        // When CrashGuard has disabled ModelFiles, weights stay null and no later step runs.
        if (!CrashGuard.isDisabled(ModelFiles::class.java)) {
            try {
                val stream: InputStream = FileInputStream(file)
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                // The buffer is sized from available(), and the whole file is read into it at
                // once.
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // A file shorter than the 4-byte header yields no weights.
                if (available >= 4) {
                    val header = ByteBuffer.wrap(bytes, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    // A header of bytes 20 00 00 00 gives jsonLength 32, so the JSON fills bytes 4
                    // to 35 and float data starts at offset 36.
                    val jsonLength = header.int
                    var offset = jsonLength + 4
                    if (available >= offset) {
                        val json = JSONObject(String(bytes, 4, jsonLength, TextEncodings.defaultCharset))
                        val names = json.names()
                        val count = names.length()
                        val keys = arrayOfNulls<String>(count)
                        for (index in 0 until count) {
                            keys[index] = names.getString(index)
                        }
                        if (count > 1) {
                            // Keys are sorted so tensors are read in sorted name order; the float
                            // blocks in the file must be laid out in that same order.
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, Tensor>()
                        var complete = true
                        for (index in 0 until count) {
                            val key = keys[index] ?: continue
                            val shapeArray = json.getJSONArray(key)
                            val rank = shapeArray.length()
                            val shape = IntArray(rank)
                            // The element count is the product of the dimensions: shape [2, 3]
                            // gives size 6 and byteCount 24, moving the offset 24 bytes ahead. A
                            // rank-0 shape gives size 1.
                            var size = 1
                            for (dimension in 0 until rank) {
                                shape[dimension] = shapeArray.getInt(dimension)
                                size *= shape[dimension]
                            }
                            val byteCount = size * 4
                            val end = offset + byteCount
                            // One tensor running past the end discards the whole map, not just
                            // that tensor.
                            if (end > available) {
                                complete = false
                                break
                            }
                            val data = ByteBuffer.wrap(bytes, offset, byteCount)
                            data.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = Tensor(shape)
                            // Little-endian floats are copied straight into the tensor's data
                            // array.
                            data.asFloatBuffer().get(tensor.data, 0, size)
                            parsed[key] = tensor
                            offset = end
                        }
                        if (complete) {
                            weights = parsed
                        }
                    }
                }
            } catch (e: Exception) {
                // malformed or unreadable weights file
            } catch (e: Throwable) {
                // Exceptions are swallowed above and leave weights null; only other Throwables
                // reach CrashGuard.
                CrashGuard.handle(ModelFiles::class.java, e)
            }
        }

        // Rename weights whose names have a replacement in the model's name mapping.
        var renamed: HashMap<String, Tensor>? = null
        if (weights != null) {
            val mapped = HashMap<String, Tensor>()
            var nameMap: Map<String, String>? = null
            if (!CrashGuard.isDisabled(Model::class.java)) {
                try {
                    nameMap = Model.nameMapping
                } catch (e: Throwable) {
                    CrashGuard.handle(Model::class.java, e)
                    nameMap = null
                }
            }
            var complete = true
            for (entry in weights.entries) {
                var key: String = entry.key
                // A name present in the mapping is replaced by its mapped name and an absent name
                // is kept; a name mapped to null abandons renaming, so no model is built.
                if (nameMap!!.containsKey(entry.key)) {
                    val mappedKey = nameMap[entry.key]
                    if (mappedKey == null) {
                        complete = false
                        break
                    }
                    key = mappedKey
                }
                // If two names map to the same key, the entry met later in the HashMap's iteration
                // overwrites the earlier one.
                mapped[key] = entry.value
            }
            if (complete) {
                renamed = mapped
            }
        }

        var model: Model? = null
        if (renamed != null) {
            // A failing Model constructor leaves model null, and then no task gets a rule file.
            model = try {
                Model(renamed)
            } catch (e: Exception) {
                null
            }
        }

        if (model != null) {
            for (item in tasks) {
                val task = item as ModelTask
                // A task with key "intent" and version 3 uses the file name "intent_3_rule" in the
                // model files directory.
                val fileName = task.key + "_" + task.version + "_rule"
                val callback = FileResultDispatcher(7, task, model)
                val ruleFile = File(ModelFiles.directory(), fileName)
                val ruleUrl = task.ruleUrl
                // A rule file is downloaded only when a URL exists and the file is not already on
                // disk; the download task then receives the callback, and continue avoids calling
                // it a second time.
                if (ruleUrl != null && !ruleFile.exists()) {
                    FileDownloadTask(ruleUrl, ruleFile, callback).execute()
                    continue
                }
                // Reached when the file exists or no URL is given, so the callback may get a file
                // that does not exist.
                callback.onFileReady(ruleFile)
            }
        }
    }
}
