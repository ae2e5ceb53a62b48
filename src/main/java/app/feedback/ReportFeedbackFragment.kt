/*
 * Hosts the multi-step report flow for one user inside a bottom sheet. Each step replaces the
 * fragment_content container and is added to the child back stack, which lets
 * FeedbackClickListener go back one step. submitReport posts the report on a new thread without
 * waiting for it. It then walks ListenerRegistry and removes or flags the reported user on each
 * live screen. Finally it notifies reasonListener and moves the sheet to a TextChoiceFragment.
 */
package app.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.account.TaskRunnable
import app.bridge.DelegatingAdapter
import app.chat.ChatFragment
import app.chat.ChatManager
import app.chat.ChatsFragment
import app.chat.TaggedPayload
import app.chat.model.Conversation
import app.chat.model.ProfileItem
import app.brivofen.BrivoFenFragment
import app.notice.NoticeListFragment
import app.photos.ProfilePhotosFragment
import app.search.SearchResultsFragment
import app.text.CommonHelpers
import app.timeline.ResultHolder
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as SheetDialogFragment

class ReportFeedbackFragment : SheetDialogFragment() {

    /**
     * Set in onCreateView from the "user_guid" argument, and submitReport reads it, so a report
     * before that point would throw.
     */
    lateinit var mUserId: String
    var reasonListener: ActionCallback? = null

    fun replaceFragment(fragment: Fragment) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_content, fragment, null)
        // The step goes on the back stack, so popBackStack returns to the previous step.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheet = dialog as SheetDialog
        // The sheet's navigation bar takes the activity's colour, so it matches the screen
        // underneath.
        val window = requireActivity().window
        val color = window.navigationBarColor
        bottomSheet.window?.navigationBarColor = color
        dialog.setOnShowListener(BottomSheetShowListener())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated into the container but not attached, and it is returned only when
        // the user argument exists.
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        val args = arguments
        if (args != null) {
            val key = "user_guid"
            val userId = args.getString(key)
            if (userId != null) {
                mUserId = userId
                // ConfirmFragment is always the first step and gets a ResultHolder tagged 3 that
                // points back to this sheet.
                val fragment = ConfirmFragment().apply {
                    helper = ResultHolder(this@ReportFeedbackFragment, 3)
                }
                replaceFragment(fragment)
                return view
            }
        }
        // With no arguments or no user id, no view is created and no step is shown.
        return null
    }

    companion object {
        fun newInstance(userId: String): ReportFeedbackFragment {
            // The key must match the one read in onCreateView.
            val args = bundleOf("user_guid" to userId)
            val fragment = ReportFeedbackFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun submitReport(fragment: ReportFeedbackFragment, reportType: Int, reason: ReportReason, message: String?) {
            // reportType is not sent to the server here and is only passed to the next step.
            val user = fragment.mUserId
            val reasonInfo = reason.detailedInfo
            val reasonId = reasonInfo.backendReasonId
            val segment = "/Data.svc/userfeedbackreport"
            val sb = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.serverHost, segment)
            // The request runs on its own thread, so the screen updates below happen before it
            // completes and whether or not it succeeds.
            Thread(TaskRunnable(user, reasonId, message, sb)).start()
            val handlers: Collection<*> = ListenerRegistry.listeners
            val it = handlers.iterator()
            while (it.hasNext()) {
                val item = it.next()
                // Each registered listener must be a TaggedPayload, and its kind decides which
                // screen type the value is cast to.
                val payload = item as TaggedPayload
                when (payload.kind) {
                    0 -> {
                        val manager = payload.value as ChatManager
                        // The user is removed from the conversations map even if no screen shows
                        // it.
                        manager.conversations.remove(user)
                    }
                    1 -> {
                        val chatsFragment = payload.value as ChatsFragment
                        // Fragments not attached to an activity are skipped.
                        if (!chatsFragment.isAdded) continue
                        val adapter = chatsFragment.chatAdapter
                        val existing = adapter.itemsById.get(user) as Conversation?
                        existing?.let {
                            adapter.removeItem(it)
                        }
                    }
                    2 -> {
                        val chatFragment = payload.value as ChatFragment
                        if (chatFragment.isAdded && user == chatFragment.userId) {
                            chatFragment.exitOnBack = true
                        }
                    }
                    3 -> {
                        val brivoFenFragment = payload.value as BrivoFenFragment
                        val currentProfile = brivoFenFragment.currentProfile
                        if (brivoFenFragment.isAdded && currentProfile != null) {
                            val currentDialog = brivoFenFragment.reportFragment
                            // While the card screen shows its own dialog, the cards are not reset
                            // here: that dialog's reasonListener does it, below.
                            if (currentDialog != null && currentDialog.isVisible) continue
                            // Cards are reset only when the reported user is the profile currently
                            // shown.
                            if (user == currentProfile.userGuid) {
                                brivoFenFragment.resetCards()
                            }
                        }
                    }
                    4 -> {
                        val noticeListFragment = payload.value as NoticeListFragment
                        if (!noticeListFragment.isAdded) continue
                        val noticeAdapter = noticeListFragment.adapter
                        val itemsById = noticeListFragment.itemsById
                        val existing = itemsById.get(user) as ProfileItem?
                        existing?.let {
                            noticeAdapter.removeItem(it)
                            // The item is dropped from both the adapter and the lookup map, so a
                            // later report for the same user finds nothing.
                            itemsById.remove(user)
                        }
                    }
                    5 -> {
                        val photosFragment = payload.value as ProfilePhotosFragment
                        if (photosFragment.isAdded && user == photosFragment.userGuid) {
                            photosFragment.pendingBack = true
                        }
                    }
                    else -> {
                        val searchFragment = payload.value as SearchResultsFragment
                        if (!searchFragment.isAdded) continue
                        val searchAdapter = searchFragment.adapter
                        val items = searchAdapter.items
                        val itemIterator = items.iterator()
                        while (itemIterator.hasNext()) {
                            val profileItem = itemIterator.next() as ProfileItem
                            val guid = profileItem.userGuid
                            if (guid.equals(user)) {
                                // The index is looked up again because the iterator does not give
                                // one, and it is needed for notifyItemRemoved.
                                val index = items.indexOf(profileItem)
                                if (index >= 0) {
                                    items.removeAt(index)
                                    searchAdapter.notifyItemRemoved(index)
                                }
                                // Only the first matching profile is removed from the results.
                                break
                            }
                        }
                    }
                }
            }
            // The screen that opened the sheet hears of the report (the hot-or-not cards move on).
            fragment.reasonListener?.onAction()
            // The next step replaces the current one and is added to the back stack, carrying the
            // same report type.
            val textFragment = TextChoiceFragment(reportType)
            textFragment.callback = DelegatingAdapter(fragment, 1)
            fragment.replaceFragment(textFragment)
        }
    }
}
