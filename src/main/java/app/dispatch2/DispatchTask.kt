package app.dispatch2

import app.account.ImageLoader
import app.chat.ChatActionDispatcher
import app.chat.model.ChatMessage
import app.photos.ProfilePhotosFragment
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.profile.FullscreenPhotoActivity
import com.dalralin.android.profile.PhotoPageAdapter
import com.dalralin.android.profile.PhotoStatusRunnable
import android.graphics.Bitmap
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import java.io.IOException

/**
 * The app's deferred callbacks by kind: 4 the result code of a photo upload on the photos section
 * (ChatActionDispatcher), 6 a font retrieval failure, 10 the load of a full screen photo page and
 * 11 its bitmap put on the page. The library and unused kinds that the shrinker merged into this
 * class stay in DispatchTaskLibraryParts, out of the build.
 */
class DispatchTask(@JvmField val target: Any?, @JvmField val argument: Int, @JvmField val kind: Int) : Runnable {

    /**
     * Always builds a kind 11 task, which places the bitmap at the given page position.
     */
    constructor(bitmap: Bitmap, position: Int) : this(bitmap, position, 11)

    // The kind selects which deferred callback this task performs on the target.
    override fun run() {
        when (kind) {
            4 -> {
                val dispatcher = target as ChatActionDispatcher
                val fragment = dispatcher.target as ProfilePhotosFragment
                // 101 means the photo is still being prepared. 102 picks the no-face message, and
                // every other code gets the generic photo error.
                if (argument == 101) {
                    Toast.makeText(fragment.mAct, R.string.profile_photo_preparing, Toast.LENGTH_SHORT).show()
                } else {
                    val errorString = if (argument == 102) fragment.mAct.getString(R.string.title_error_photo_no_face) else fragment.mAct.getString(R.string.title_error_photo)
                    val cb2 = fragment.photoCallback
                    // The error toast and callback appear only when a callback is set. Without
                    // one, the error is not shown at all.
                    if (cb2 != null && errorString != null) {
                        Toast.makeText(fragment.mAct, errorString, Toast.LENGTH_SHORT).show()
                        cb2.onRefresh()
                    }
                }
                return
            }
            6 -> {
                val fontCallback = target as ResourcesCompat.FontCallback
                fontCallback.onFontRetrievalFailed(argument)
                return
            }
            10 -> {
                val pagerAdapter = FullscreenPhotoActivity.pagerAdapter
                val activity = target as FullscreenPhotoActivity
                try {
                    val message = FullscreenPhotoActivity.bitmaps[argument] as ChatMessage
                    var bitmap: Bitmap?
                    if (message.type == 2) {
                        bitmap = message.bitmap ?: ImageLoader.fetchBitmap("https://" + CuApplication.apiHost + message.path, "image_chat")
                    } else {
                        bitmap = ImageLoader.loadOriginal(FullscreenPhotoActivity.lastId, message.path)
                    }
                    // Decoding happens on the calling thread, and only the finished bitmap is
                    // handed to the UI thread as a kind 11 task at the same page position.
                    if (bitmap != null) {
                        activity.runOnUiThread(DispatchTask(bitmap, argument))
                    }
                } catch (e: IOException) {
                    activity.runOnUiThread(PhotoStatusRunnable(argument))
                }
                return
            }
            11 -> {
                val pagerAdapter: PhotoPageAdapter? = FullscreenPhotoActivity.pagerAdapter
                // Fills the page only if the pager adapter still exists when the posted task runs,
                // and does nothing otherwise.
                if (pagerAdapter != null) {
                    pagerAdapter.setBitmap(target as Bitmap, argument)
                }
                return
            }
            else -> { }
        }
    }

}
