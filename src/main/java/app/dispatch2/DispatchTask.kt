package app.dispatch2

import app.chat.ChatActionDispatcher
import app.photos.ProfilePhotosFragment
import com.dalralin.android.R
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat

/**
 * The app's deferred callbacks by kind: 4 the result code of a photo upload on the photos section
 * (ChatActionDispatcher), 6 a font retrieval failure. The library and unused kinds that the shrinker
 * merged into this class stay in DispatchTaskLibraryParts, out of the build.
 */
class DispatchTask(@JvmField val target: Any?, @JvmField val argument: Int, @JvmField val kind: Int) : Runnable {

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
            else -> { }
        }
    }

}
