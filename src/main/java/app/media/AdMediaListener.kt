/*
 * Receives image and video load results for an ImageLoadQueue, stores successful results in the
 * queue's MediaState and moves the queue on. Each callback, whether success or failure, removes
 * its task from pendingTasks and then calls processNext, so one finished task lets the next one
 * start.
 */
package app.media

import android.content.Context
import android.net.Uri

import app.image.ImageLoadQueue
import app.tracking.internal.RetryTask

import app.vast.StateHolder

import app.loader.MediaLoadListener
import app.loader.VideoLoadListener
import app.loader.VideoLoadTask

import java.util.concurrent.CopyOnWriteArrayList

public class AdMediaListener(
    val owner: ImageLoadQueue,
    val context: Context,
) : MediaLoadListener, VideoLoadListener {
    override fun onMediaLoaded(r: RetryTask?, fileUri: Uri?) {
        (owner.state as MediaState).mediaUri = fileUri
        ImageLoadQueue.prepareMedia(owner, context, fileUri)
        (owner.pendingTasks as CopyOnWriteArrayList<Any?>).remove(r)
        owner.processNext()
    }

    override fun onMediaFailed(r: RetryTask?) {
        (owner.pendingTasks as CopyOnWriteArrayList<Any?>).remove(r)
        owner.processNext()
    }

    override fun onVideoFailed(task: VideoLoadTask?) {
        (owner.pendingTasks as CopyOnWriteArrayList<Any?>).remove(task)
        owner.processNext()
    }

    /**
     * A successful video load also stores the VAST request holder before prepareMedia runs, so
     * both values are in the state by then.
     */
    override fun onVideoLoaded(task: VideoLoadTask?, videoFileUri: Uri, vastRequest: StateHolder) {
        val state = owner.state as MediaState
        state.vastRequest = vastRequest
        state.mediaUri = videoFileUri
        ImageLoadQueue.prepareMedia(owner, context, videoFileUri)
        (owner.pendingTasks as CopyOnWriteArrayList<Any?>).remove(task)
        owner.processNext()
    }

}
