/*
 * Works as a download manager, an event builder or a view tracker, depending on which fields are
 * set. Every field is typed Any? and cast to the type the calling method's role needs, and an
 * unexpected type makes that cast throw ClassCastException. In the download role, the full
 * constructor creates a coroutine scope, starts an initialisation job and keeps a lazily built
 * processor. download deduplicates jobs by URL and output path under the lock, and fetchContent
 * waits for the init job before fetching. The event builder checks its required fields in build,
 * while attach and detach toggle a pre-draw listener on a weakly held view.
 */
package app.flow

import ad.support.LogMessageLambda
import android.content.Context
import android.view.View
import app.codec.DispatcherHolder
import app.codec.ViewUtils
import app.logger.Logger
import app.logging.DownloadLogger
import app.logging.ViewTrackerLogger
import app.tracking.ViewLogMessage
import app.view.PreDrawListener
import com.google.android.datatransport.runtime.AutoValue_EventInternal
import com.google.android.datatransport.runtime.EncodedPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The fields are untyped because they are shared by three roles: the download manager,
 * the event builder ([addMetadata], [build]) and the view tracker ([attach], [detach]).
 */
@Suppress("UNCHECKED_CAST")
class ContentLoader {
  @JvmField var cacheDir: Any? = null
  @JvmField var fetcherBuilder: Any? = null
  @JvmField var dispatchers: Any? = null
  @JvmField var logger: Any? = null
  @JvmField var appContext: Any? = null
  @JvmField var scopeLazy: Serializable? = null
  @JvmField var processorLazy: Serializable? = null
  @JvmField var lock: Any? = null
  @JvmField var activeDownloads: Any? = null
  @JvmField var initJob: Any? = null

  /**
   * Fills the download-manager role. scope.value forces the scope lazy at once to launch the init
   * job, so the scope exists when construction returns. The processor lazy waits for its first use
   * in fetchContent.
   */
  constructor(context: Context, cacheDir: File, dispatchers: DispatcherHolder, logger: Logger) {
    val fetcherBuilder = ContentFetcherBuilder
    this.cacheDir = cacheDir
    this.fetcherBuilder = fetcherBuilder
    this.dispatchers = dispatchers
    this.logger = logger
    appContext = context.applicationContext
    val scope = lazy(LoaderLazyInit(this, 1))
    scopeLazy = scope as Serializable
    processorLazy = lazy(LoaderLazyInit(this, 0)) as Serializable
    lock = Any()
    // Guarded by lock and keyed by URL plus output path.
    activeDownloads = LinkedHashMap<DownloadKey, DownloadTask>()
    initJob = (scope.value as CoroutineScope).launch(dispatchers.background(), block = LoaderInitCoroutine(this, null))
  }

  /**
   * Leaves every field null, so addMetadata throws and build lists all five required properties
   * until the fields are assigned.
   */
  constructor()

  /**
   * In the event-builder role, scopeLazy holds the metadata map, and a repeated key overwrites the
   * earlier value.
   */
  fun addMetadata(key: String, value: String) {
    val metadata = scopeLazy as HashMap<String, String>?
    if (metadata == null) {
      throw IllegalStateException("Property \"autoMetadata\" has not been set")
    }
    metadata[key] = value
  }

  fun build(): AutoValue_EventInternal {
    // Each missing required field appends its name with a leading space. With only cacheDir and
    // logger null, the message reads "Missing required properties: transportName eventMillis".
    var missing = if ((cacheDir as String?) == null) " transportName" else ""
    if ((dispatchers as EncodedPayload?) == null) {
      missing += " encodedPayload"
    }
    if ((logger as Long?) == null) {
      missing += " eventMillis"
    }
    if ((appContext as Long?) == null) {
      missing += " uptimeMillis"
    }
    if ((scopeLazy as HashMap<String, String>?) == null) {
      missing += " autoMetadata"
    }
    if (missing.isNotEmpty()) {
      throw IllegalStateException("Missing required properties:$missing")
    }
    // The five remaining fields are optional and pass through as null when unset.
    return AutoValue_EventInternal(
      cacheDir as String?,
      fetcherBuilder as Int?,
      dispatchers as EncodedPayload?,
      logger as Long?,
      appContext as Long?,
      scopeLazy as HashMap<String, String>?,
      processorLazy as Int?,
      lock as String?,
      activeDownloads as ByteArray?,
      initJob as ByteArray?,
    )
  }

  fun download(url: String, outputFile: File, callback: Nc.a_2): DownloadTask {
    val existing: DownloadTask?
    synchronized(lock as Any) {
      val path = outputFile.path
      val key = DownloadKey(url, path)
      val downloads = activeDownloads as LinkedHashMap<DownloadKey, DownloadTask>
      existing = downloads[key]
      if (existing == null) {
        val job = ((scopeLazy as Lazy<*>).value as CoroutineScope).launch(
          block = DownloadCoroutine(this, url, outputFile, callback, key, null)
        )
        val task = DownloadTask(url, job)
        downloads[key] = task
        // Returning from inside synchronized releases the lock.
        return task
      }
      (logger as DownloadLogger).log("DownloadManager", LogMessageLambda(url, 3))
    }
    return existing
  }

  /**
   * Joining the init job makes each fetch wait until initialisation has finished. The processor is
   * created on first use, on the background dispatcher.
   */
  suspend fun fetchContent(url: String, callback: Nc.a_2): Result<Any?> =
    withContext((dispatchers as DispatcherHolder).background()) {
      (initJob as Job).join()
      ((processorLazy as Lazy<*>).value as ContentProcessor).fetch(url, callback)
    }

  fun attach(view: View) {
    // compareAndSet lets only the first attach after construction or after detach proceed; later
    // calls return early until detach clears the flag.
    if (!(logger as AtomicBoolean).compareAndSet(false, true)) return
    synchronized(lock as Any) {
      (fetcherBuilder as ViewTrackerLogger).log(null, ViewLogMessage(9, view))
      // The weak reference keeps the tracker from holding the view alive after the view is
      // discarded.
      initJob = WeakReference(view)
      val listener = dispatchers as PreDrawListener
      val viewTreeObserver = view.viewTreeObserver
      // Android throws when a listener is added to an observer that is no longer alive, so the
      // listener is skipped in that case.
      if (viewTreeObserver != null && viewTreeObserver.isAlive) {
        viewTreeObserver.addOnPreDrawListener(listener)
      }
    }
  }

  fun detach() {
    synchronized(lock as Any) {
      (logger as AtomicBoolean).set(false)
      // If attach never ran or the view has been collected, only the flag resets and the
      // cancellation run. cancelChildren stops the scope's child jobs and leaves the scope's own
      // job active.
      val ref = initJob as WeakReference<*>?
      val view = if (ref != null) ref.get() as View? else null
      if (view != null) {
        (fetcherBuilder as ViewTrackerLogger).log(null, ViewLogMessage(10, view))
        ViewUtils.removeOnPreDrawListener(view, dispatchers as PreDrawListener)
      }
      (activeDownloads as CoroutineScope).coroutineContext.cancelChildren()
      (appContext as AtomicBoolean).set(false)
      (scopeLazy as AtomicBoolean).set(false)
    }
  }
}
