/*
 * Runs photo and profile work for the profile screens, choosing the action by code. Code 22 walks
 * a list of image URIs one at a time. For each one it posts code 23 to show a pending placeholder
 * in the edit grid, uploads the image, then posts code 24 with the uploaded item or null. Code 24
 * finds the placeholder through request.pendingPhoto, which only code 23 sets, so 23 must run
 * before 24 for the same request. The remaining codes remove a photo, bind loaded profile data,
 * set a title or append grid items, each cast from target and argument.
 */
package app.photos

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import app.account.HttpRequest
import app.chat.model.ChatItem
import app.chat.model.ProfileItem
import app.requests.DeleteAccountRequest
import app.text.CommonHelpers
import android.provider.MediaStore
import com.dalralin.android.CuApplication
import com.dalralin.android.profile.ProfileEventForwarder
import com.dalralin.android.profile.ProfileData
import com.dalralin.android.profile.ErrorSuccessCallback
import com.dalralin.android.profile.ProfileEditFragment
import com.dalralin.android.profile.ProfileCallbacks
import com.dalralin.android.profile.ProfileFragment
import java.io.ByteArrayOutputStream
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Runnable that runs one action, picked by code. target is cast to the type that branch expects
 * and argument carries its input. A mismatched pair fails with
 * ClassCastException when run is called, not when the task is built.
 */
class UiCallbackTask(
    val code: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * The suppression covers the List<Uri> cast. Its element type is not checked at runtime, so a
     * wrong element type fails only when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (code) {
            // Codes 0 to 21 stand in UiCallbackTaskLibraryParts.

            22 -> {
                val request = target as DeleteAccountRequest
                val uris = argument as List<Uri>

                for (uri in uris) {
                    val profileEditFragment = request.owner as ProfileEditFragment
                    val contentResolver: ContentResolver = profileEditFragment.requireActivity().contentResolver

                    // A URI that cannot be decoded yields null and is skipped: no placeholder, no
                    // upload and no toast, and the loop moves on.
                    val bitmap: Bitmap? = try {
                        MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    } catch (openError: Exception) {
                        openError.printStackTrace()
                        null
                    }
                    if (bitmap != null) {
                        // The placeholder is posted before the upload so the grid shows the photo
                        // at once. Code 23 stores it in pendingPhoto for code 24 to replace or
                        // remove.
                        profileEditFragment.requireActivity().runOnUiThread(UiCallbackTask(23, request, bitmap))

                        val urlStr = CommonHelpers.appendAll(StringBuilder("https://"), CuApplication.serverHost, "/Data.svc/uploadphoto")

                        val baos = ByteArrayOutputStream()
                        // Quality 100 keeps the full JPEG quality. The image is then held as bytes
                        // and again as a base64 string with a data URL prefix, and Base64.DEFAULT
                        // inserts line breaks into that string.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        val strData = "data:image/jpg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

                        // Inside run, return@run null leaves only this block, so a JSON or upload
                        // failure becomes a null item instead of ending run().
                        val chatItem = run {
                            val body = try {
                                val json = JSONObject()
                                json.putOpt("file", strData)
                                json
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                return@run null
                            }

                            try {
                                val httpRequest = HttpRequest(urlStr)
                                httpRequest.method = "POST"
                                httpRequest.setJsonBody(body)
                                httpRequest.logTag = "uploadphoto"
                                // Both timeouts are 30000 ms, which is 30 seconds each.
                                httpRequest.connectTimeout = 30000
                                httpRequest.readTimeout = 30000
                                // Double quotes are removed, so a quoted body such as "abc"
                                // becomes abc. UUID.fromString throws for anything that is not a
                                // UUID, which lands in the catch and gives null.
                                val responseString = httpRequest.execute().readBody().replace("\"", "")
                                UUID.fromString(responseString)
                                // The file id is also what the grid and the photo actions read (url), as for
                                // the photos the profile lists.
                                ChatItem(responseString, bitmap).also { it.url = responseString }
                            } catch (uploadError: Exception) {
                                uploadError.printStackTrace()
                                null
                            }
                        }

                        // If the fragment is no longer added, run returns here, and URIs later in
                        // the list are not processed.
                        if (!profileEditFragment.isAdded) {
                            return
                        }
                        profileEditFragment.requireActivity().runOnUiThread(UiCallbackTask(24, request, chatItem))
                    }
                }
                return
            }

            23 -> {
                val request = target as DeleteAccountRequest
                val placeholderBitmap = argument as Bitmap

                // The placeholder has a null id and only the local bitmap. pending marks it as not
                // yet uploaded.
                val chatItem = ChatItem(null, placeholderBitmap)
                request.pendingPhoto = chatItem
                chatItem.pending = true

                val adapter = (request.owner as ProfileEditFragment).photoAdapter
                adapter.items.add(chatItem)
                // viewTypes must stay index-aligned with items, so its entry goes in at the same
                // last index as the new item.
                adapter.viewTypes.add(adapter.items.size - 1, 4)
                adapter.notifyItemInserted(adapter.items.size - 1)
                return
            }

            24 -> {
                val request = target as DeleteAccountRequest
                val profileEditFragment = request.owner as ProfileEditFragment

                val chatItem = argument as ChatItem?
                if (chatItem == null) {
                    // Photo upload failed, remove the placeholder
                    Toast.makeText(profileEditFragment.requireActivity(), com.dalralin.android.R.string.toast_photo_upload_failed, Toast.LENGTH_SHORT).show()
                    val adapter = profileEditFragment.photoAdapter
                    val findItem: Any? = request.pendingPhoto

                    // indexOf matches the stored placeholder. If it is no longer in the grid, the
                    // index is -1 and nothing is removed.
                    val i = adapter.items.indexOf(findItem)
                    if (i >= 0) {
                        adapter.items.removeAt(i)
                        adapter.viewTypes.removeAt(i)
                        adapter.notifyItemRemoved(i)
                    }
                } else {
                    val adapter = profileEditFragment.photoAdapter
                    val findItem: Any? = request.pendingPhoto

                    val i = adapter.items.indexOf(findItem)
                    if (i >= 0) {
                        // Only the item is replaced. The viewTypes entry set for the placeholder
                        // at this index stays as it is.
                        adapter.items.set(i, chatItem)
                        adapter.notifyItemChanged(i)
                    }

                    val profile = profileEditFragment.profile
                    if (profile != null) {
                        // The photo joins the profile's list only when a profile is loaded, while
                        // the grid is updated either way.
                        profile.photos.add(chatItem)
                    }

                    profileEditFragment.changeListener?.onSelectionChanged()
                }
                return
            }

            25 -> {
                // Here the request's owner is an ErrorSuccessCallback, and the edit fragment is
                // that callback's owner, one level deeper than in codes 22 to 24.
                val callback = (target as DeleteAccountRequest).owner as ErrorSuccessCallback

                val profile = (callback.owner as ProfileEditFragment).profile
                // Without a loaded profile, neither the photo list nor the grid changes and the
                // listener is not told.
                if (profile != null) {
                    val chatItem = argument as ChatItem
                    profile.photos.remove(chatItem)
                    val editFragment = callback.owner as ProfileEditFragment
                    val adapter = editFragment.photoAdapter

                    val i = adapter.items.indexOf(chatItem)
                    if (i >= 0) {
                        adapter.items.removeAt(i)
                        adapter.viewTypes.removeAt(i)
                        adapter.notifyItemRemoved(i)
                    }

                    editFragment.changeListener?.onSelectionChanged()
                }
                return
            }

            26 -> {
                val forwarder = target as ProfileEventForwarder
                val editFragment = forwarder.target as ProfileEditFragment

                editFragment.profile = argument as ProfileData
                editFragment.bindAllFields()
                // The editor and looking-for sections are bound only while no change listener is
                // set. bindAllFields and updatePanelState run on every call.
                if (editFragment.changeListener == null) {
                    editFragment.bindEditor()
                    editFragment.bindLookingFor()
                }
                editFragment.updatePanelState(true)
                return
            }
            27 -> {
                val profileFragment = target as ProfileFragment
                profileFragment.titleText.setText(argument as String)
                return
            }
            28 -> {
                val forwarder = target as ProfileEventForwarder
                val profileFragment = forwarder.target as ProfileFragment

                profileFragment.profile = argument as ProfileData
                profileFragment.bindProfile()
                // checkReady runs after the profile is bound and again after each grid item
                // arrives, so it is reached whichever comes last.
                ProfileFragment.checkReady(profileFragment)
                return
            }

            else -> {
                val profileFragment = (target as ProfileCallbacks).fragment
                // The grid holds at most 15 items. With 14 items a new one is added as the 15th,
                // but at 15 or more the item is dropped. checkReady still runs in both cases.
                if (profileFragment.gridAdapter.items.size < 15) {
                    val adapter = profileFragment.gridAdapter
                    adapter.items.add(argument as ProfileItem)
                    adapter.notifyItemInserted(adapter.items.size - 1)
                }
                ProfileFragment.checkReady(profileFragment)
                return
            }
        }
    }
}
