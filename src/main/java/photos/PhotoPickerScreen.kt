/*
 * Exposes a photo adapter whose item count is the size of its uris list; changes to that list show
 * once the adapter is notified.
 */
package photos

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView

/** A screen that lists the photos the user picked. */
interface PhotoPickerScreen {
    val photoAdapter: PhotoAdapter

    /** The picked photos' list. */
    abstract class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val uris = ArrayList<Uri>()

        override fun getItemCount(): Int = uris.size
    }
}
