/*
 * One click listener whose actionType picks one of several unrelated bodies, each of which casts
 * target and argument to the types it expects. Kind 1 removes a conversation from a fragment's
 * photo adapter, updates a placeholder panel and flushes analytics. Kind 0 runs a handler and then
 * dismisses. Kind 3 opens a video in a full-screen player activity at the current position. Kind 5
 * opens one bitmap full screen, and any other kind goes to FeedBackLinerLayout.b. A target or
 * argument of the wrong type throws ClassCastException when that kind is clicked.
 */
package app.ui.actions

import android.view.View
import app.analytics.AnalyticsManager
import app.chat.ImageViewHolder
import app.chat.model.ConversationState
import com.dalralin.android.CuApplication
import android.app.Activity
import android.content.Intent
import android.view.TextureView
import android.widget.RadioButton
import app.chat.model.ChatItem
import app.core.Logger2
import app.core.TaskExecutor
import app.media.SubmitHelper
import app.player.AudioPlayer
import app.ui.OnClickHandler
import com.dalralin.android.profile.FullscreenPhotoActivity
import com.dalralin.android.profile.PhotoItemViewHolder
import com.dalralin.android.profile.ProfileEditFragment
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import io.bidmachine.nativead.view.VideoPlayerActivity

/**
 * The click bodies that the shrinker merged into [ActionClickListener]: Material's snackbar action
 * (0), a chats photo-panel removal that calls a CallbackHub member no file holds (1),
 * BidMachine's native video click (3), a profile photo holder that no file holds (5) and
 * MBridge's feedback layout (any other kind). Their types exist in no jar and no file of the tree,
 * and nothing builds these kinds; kept here, out of the build.
 */
class ActionClickListenerLibraryParts(val actionType: Int, val target: Any?, val argument: Any?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // actionType selects how target and argument are interpreted
        when (actionType) {
            1 -> {
                // The listener comes from the holder's adapter. When it is null, the whole removal
                // block is skipped.
                val listener = (target as ImageViewHolder).adapter.listener
                if (listener != null) {
                    val convo = argument as ConversationState
                    val f = listener.fragment
                    // The same adapter is read again below as f.photoAdapter, so the size checks
                    // see the list after the removal.
                    val adapter = f.photoAdapter
                    // The index is -1 when the conversation is already gone. Removal is then
                    // skipped, but the callback below still fires.
                    val index = adapter.items.indexOf(convo.conversationId)
                    if (index >= 0) {
                        adapter.items.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                    // A visible panel is hidden once the list is empty. A hidden panel is shown
                    // while items remain.
                    if (f.placeholderPanel.visibility == View.VISIBLE) {
                        if (f.photoAdapter.items.size == 0) {
                            f.placeholderPanel.visibility = View.GONE
                        }
                    } else if (f.photoAdapter.items.size > 0) {
                        f.placeholderPanel.visibility = View.VISIBLE
                    }
                    // Runs after the list and the panel are updated, so the callback sees the new
                    // state.
                    f.callback.onConversationRemoved(convo)
                }

                val app = CuApplication.instance
                val analytics: AnalyticsManager = AnalyticsManager.getInstance()
                // Flushes even when the adapter has no listener.
                analytics.flush()
            }
            // The handler receives the clicked view, which may be null because onClick takes
            // View?.
            0 -> {
                // The handler runs before dismiss(1). If the handler throws, the dismisser is
                // never dismissed.
                val dismisser = target as Dismisser
                (argument as OnClickHandler).onClick(v)
                dismisser.dismiss(1)
            }

            3 -> {
                val player = target as AudioPlayer
                val textureView: View = argument as TextureView
                // The renderer must be a SubmitHelper. Any other type throws ClassCastException at
                // the cast below.
                val renderer = player.renderer
                if (renderer != null) {
                    // A missing renderer, uri, path or media player makes the click do nothing.
                    val uri = (renderer as SubmitHelper).uri
                    if (uri != null) {
                        val path = uri.path
                        if (path != null) {
                            val mediaPlayer = player.mediaPlayer
                            if (mediaPlayer != null) {
                                Logger2.debug("Video has been clicked")
                                // Set before the activity starts, whether or not the start
                                // succeeds.
                                player.wasClicked = true
                                // The start position is 0 unless the player is prepared and
                                // playing. For example, playing at 12000 ms passes 12000.
                                var seekTo = 0
                                if (player.isPrepared && mediaPlayer.isPlaying) {
                                    seekTo = mediaPlayer.currentPosition
                                }
                                // Pauses the inline player before the full-screen activity starts.
                                player.pause()
                                val context = textureView.context
                                val eventListener = VideoPlayerActivity.e
                                val adContent = player.adContent
                                val scaledUrl = if (adContent != null) adContent.scaledUrl() else null
                                // Stored in static fields of the activity class before the start,
                                // replacing whatever an earlier click left there.
                                VideoPlayerActivity.e = player
                                VideoPlayerActivity.f = scaledUrl
                                val intent = Intent(textureView.context, VideoPlayerActivity::class.java)
                                // The file path and the start position travel as extras under
                                // these keys.
                                intent.putExtra("io.bidmachine.fileUri", path)
                                intent.putExtra("io.bidmachine.seekTo", seekTo)
                                val mainHandler = TaskExecutor.mainHandler
                                try {
                                    // Without FLAG_ACTIVITY_NEW_TASK, starting from a non-Activity
                                    // context throws AndroidRuntimeException.
                                    if (context !is Activity) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    context.startActivity(intent)
                                } catch (throwable: Throwable) {
                                    // Every Throwable from the start is logged and swallowed, so a
                                    // failed launch leaves the inline player paused.
                                    Logger2.error(throwable)
                                }
                            }
                        }
                    }
                }
            }

            5 -> {
                // This v hides the clicked view for the rest of the branch.
                val v = target as PhotoItemViewHolder
                val app = CuApplication.instance
                // Analytics flush before the callback check, so the flush happens even when
                // nothing opens.
                val analytics = AnalyticsManager.getInstance()
                analytics.flush()
                val listener = v.ownerAdapter.callback
                if (listener != null) {
                    // A null argument or a null bitmap also ends the click, after the flush.
                    val item = argument as ChatItem?
                    if (item != null) {
                        val bitmap = item.bitmap
                        if (bitmap != null) {
                            val frag = listener.owner as ProfileEditFragment
                            val context = frag.activity
                            // The other static sources are nulled before singleBitmap is set, so
                            // only one is populated when the activity starts.
                            FullscreenPhotoActivity.pagerAdapter = null
                            FullscreenPhotoActivity.bitmaps = null
                            FullscreenPhotoActivity.singleBitmap = bitmap
                            // Started from the fragment, with the IS_AI_ENABLED extra always false
                            // on this path.
                            frag.startActivity(
                                Intent(
                                    context,
                                    FullscreenPhotoActivity::class.java
                                ).putExtra("IS_AI_ENABLED", false)
                            )
                        }
                    }
                }
            }

            else -> {
                // Any unlisted actionType lands here, so target and argument must fit these
                // nullable casts.
                FeedBackLinerLayout.b(
                    target as FeedBackLinerLayout?,
                    argument as RadioButton?, v
                )
            }
        }
    }
}
