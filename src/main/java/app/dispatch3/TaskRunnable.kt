/*
 * Runs one deferred job per instance. The integer type picks the job, and target and payload are
 * cast to whatever that job expects, so a mismatched pair throws a ClassCastException inside run.
 * Type 7 loads a contact photo on the calling thread, then posts a type 9 instance to the
 * activity's UI thread to attach it. Type 6 advances a message queue held by the adapter: it
 * finishes the active message, promotes the first pending one and reposts the adapter's pending
 * runnable on its handler after a delay from computeDelay.
 */
package app.dispatch3

import app.chat.ChatAdapter
import app.chat.ChatFragment
import app.chat.ChatsFragment
import app.chat.MessageAdapter

import app.di.ListenerRegistry
import app.di.SessionStore

import imaging.BitmapLoader

import app.photos.AdLoaderState
import app.photos.ProfilePhotosFragment

import app.chat.model.ChatMessage
import app.chat.model.Conversation
import app.chat.model.PhotoAlbum
import app.chat.model.SaveStateRequest

import app.notice.NoticeListFragment

import android.graphics.Bitmap
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalralin.android.purchase.PurchaseErrorListener

import java.io.IOException

/** Runs one of several deferred tasks, selected by [type], on [target] with [payload]. */
class TaskRunnable(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Any type without its own branch falls to else, which treats target as an AdLoaderState and
     * payload as the label text.
     */
    override fun run() {
        when (type) {
            1 -> {
                try {
                    // Any exception from fetchEvents, not only I/O, is reported to the optional
                    // error listener with a fixed message. A null payload drops the failure
                    // without a report.
                    SessionStore.getInstance().fetchEvents()
                } catch (e: Exception) {
                    val listener = payload as PurchaseErrorListener?
                    if (listener != null) {
                        listener.onError("can't get balance")
                    }
                }
            }
            4 -> {
                val chatsFragment = target as ChatsFragment
                // The list scrolls to position 0 only when the chat adapter holds at least one
                // item.
                if ((payload as ChatAdapter).items.size > 0) {
                    chatsFragment.recyclerView.smoothScrollToPosition(0)
                }
            }
            6 -> {
                val adapter = target as MessageAdapter
                val current = adapter.activeMessage
                // With no active message, only the indicator is collapsed and nothing else
                // changes.
                if (current == null) {
                    val indicator = adapter.listener
                    if (indicator != null) {
                        indicator.setExpanded(false)
                    }
                } else {
                    // The finished message gets status 14, and its row is redrawn at the position
                    // looked up by its id.
                    current.status = 14
                    adapter.notifyItemChanged(adapter.positionOfId(current.id))
                    val pending = adapter.pendingMessages
                    // An empty pending set clears the active slot; onQueueFinished is called only
                    // when a listener is set.
                    if (pending.size() == 0) {
                        adapter.activeMessage = null
                        val indicator = adapter.listener
                        if (indicator != null) {
                            indicator.setExpanded(false)
                            adapter.listener.onQueueFinished()
                        }
                    } else {
                        // The entry at index 0 is taken and then removed, so each pass promotes
                        // exactly one message. That message gets status 12, is appended, and the
                        // list scrolls to the current item count.
                        adapter.activeMessage = pending.valueAt(0) as ChatMessage
                        pending.removeAt(0)
                        val next = adapter.activeMessage
                        next.status = 12
                        adapter.appendMessage(next, true)
                        adapter.listener?.setExpanded(true)
                        val size = adapter.items.size
                        (payload as RecyclerView).smoothScrollToPosition(size)
                        // The delay comes from the newly active message, so each promoted message
                        // sets its own wait.
                        adapter.handler.postDelayed(
                            adapter.pendingRunnable,
                            MessageAdapter.computeDelay(adapter.activeMessage)
                        )
                    }
                }
            }
            7 -> {
                val user = payload as Conversation
                val fragment = target as ChatFragment
                try {
                    // The bitmap loads on whichever thread runs this task, and only the result is
                    // handed to the UI thread. On IOException, fetching keeps its value and no
                    // type 9 task is posted.
                    val bitmap = BitmapLoader.loadBitmap(user.photoUrl, true, user.photoKey)
                    fragment.fetching = false
                    // When the fragment has no activity, the loaded bitmap is not delivered.
                    fragment.activity?.runOnUiThread(TaskRunnable(9, fragment, bitmap))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            8 -> {
                val fragment = target as ChatFragment
                if (fragment.isAdded) {
                    val profile = payload as PhotoAlbum?
                    if (profile != null) {
                        // A missing conversation is created from the fragment's userId, so the
                        // album has an object to merge into before the header redraws.
                        if (fragment.chatInfo == null) {
                            fragment.chatInfo = Conversation(fragment.userId)
                        }
                        fragment.chatInfo!!.updateFrom(profile)
                        fragment.fetching = false
                        fragment.updateHeader()
                    }
                }
            }
            9 -> {
                val fragment = target as ChatFragment
                if (fragment.isAdded) {
                    val contact = fragment.chatInfo
                    // A photo that arrives before any contact exists is dropped; with no photo the
                    // placeholder stays.
                    if (contact != null && payload != null) {
                        contact.avatar = payload as Bitmap
                        fragment.updateHeader()
                    }
                }
            }
            11 -> {
                val view = payload as View
                // Layer type 0 is View.LAYER_TYPE_NONE, which drops any offscreen layer; rotation
                // is reset to upright as well.
                view.setLayerType(0, null)
                view.rotation = 0.0f
            }
            17 -> {
                val controller = target as NoticeListFragment
                val event = payload as SaveStateRequest
                // The second argument is true for type 2 requests or for matches.
                controller.offEvent(event, event.type == 2 || event.isMatch)
                if (controller.noticeType == 8) {
                    val itemsById = controller.itemsById
                    // Because this check already holds for the same id, the forwarded request's
                    // isMatch ends up equal to event.isMatch.
                    if (itemsById.containsKey(event.state.id)) {
                        val forwarded = SaveStateRequest(2, event.profile)
                        val user = event.state
                        forwarded.isMatch = event.isMatch && itemsById.containsKey(user.id)
                        ListenerRegistry.getInstance().notifyListeners(forwarded, controller.noticeListener)
                    }
                }
            }
            // The request's state is copied into the fragment's profile state first, so the
            // visibility update reads the new values.
            27 -> {
                val profileView = target as ProfilePhotosFragment
                profileView.profileState.copyFrom((payload as SaveStateRequest).state)
                profileView.updateVisibilityFab()
            }
            else -> (target as AdLoaderState).labelView.setText(payload as String)
        }
    }
}
