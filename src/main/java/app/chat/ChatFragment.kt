/*
 * Shows one conversation: it resolves the conversation for the user id in its arguments, binds the
 * message list, input bar, toolbar header and an empty-state block, and either rebuilds the list
 * from ChatManager's cached conversation when it is in state 11 or asks ChatManager to load it.
 * newInstance seeds userId, chatInfo and firstLoad before the fragment is attached. onCreateView
 * builds the views and listeners, and onViewCreated creates refreshAction and messageListener and
 * runs the first reloadMessages. onStart and onStop then register and unregister messageListener
 * for six ChatManager event codes and connectionListener with AdPlacementParam. Header, badge and
 * empty-state rendering all read chatInfo, so reloadMessages updates it before calling them.
 */
package app.chat

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalralin.android.R
import com.dalralin.android.view.AvatarShapeableImageView
import com.google.android.material.appbar.MaterialToolbar
import app.valvabex.MultiCallbackHandler
import ads.AdPlacementParam
import app.callbacks.CallbackHub
import app.chat.model.Conversation
import app.chat.model.ConversationState
import app.di.ActionDispatcher
import app.di.AppConfig
import app.di.NavigationCallbacks
import app.di.ReviewPrefs
import app.dispatch3.TaskRunnable
import app.feedback.ListenerRegistry
import com.dalralin.android.main.MainActivity
import app.feedback.ReportFeedbackFragment
import app.util.LifecycleFlows
import ad.support.ShakeCallback
import app.theme3.SpanFactory
import com.dalralin.android.lib.setOnSafeClickListener
import app.theme3.ThemeUtils.getStringForLanguage
import app.touch.TouchInterceptor
import app.ui.IndexedAction
import java.util.Locale

class ChatFragment : CupidHiltBaseFragment(), ChatsCallback, NavigationCallbacks {
    override fun hidesBottomNav() = true
    /**
     * Created in onCreateView; messageAdapter, updateEmptyState and reloadMessages use !! on it,
     * so they must only run after the view exists.
     */
    @JvmField var adapter: MessageAdapter? = null
    /**
     * Set by newInstance, possibly to a placeholder Conversation built from the state, and
     * replaced by reloadMessages when ChatManager has a conversation for userId. While it is null,
     * updateEmptyState returns early and updateHeader starts a background fetch instead of
     * drawing.
     */
    @JvmField var chatInfo: Conversation? = null
    var dialog: ReportFeedbackFragment? = null
    /**
     * When set, the next onVisible clears it and calls onBackPressed on the activity instead of
     * resuming the adapter.
     */
    var exitOnBack = false
    /**
     * Set to true just before a fetch thread starts in updateHeader; while it is true, later calls
     * start no further thread.
     */
    var fetching = false
    /**
     * Stays true when newInstance had to ask ChatManager to load the conversation, and becomes
     * false when a cached one already existed.
     */
    var firstLoad = true
    @JvmField var handler: Handler? = null
    /**
     * A new instance is made in each onStart and removed from AdPlacementParam in the matching
     * onStop.
     */
    lateinit var connectionListener: ValueDispatcher
    /**
     * Created in onViewCreated, which runs before onStart registers it with ChatManager.
     */
    lateinit var messageListener: ChatActionDispatcher
    lateinit var avatar: AvatarShapeableImageView
    lateinit var sendButton: ImageView
    lateinit var attachButton: ImageView
    lateinit var emptyStateContainer: ViewGroup
    lateinit var emptyText: TextView
    lateinit var messageInput: EditText
    lateinit var nameText: TextView
    lateinit var overlay: ViewGroup
    lateinit var recyclerView: RecyclerView
    lateinit var refreshAction: MultiCallbackHandler
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Read and cleared by onResume, where it may lead to an in-app review request.
     */
    var pendingPhotoReturn = false
    var scrollFraction = 0.0
    lateinit var statusText: TextView
    var scrollListener: BottomScrollListener? = null
    lateinit var verifiedBadge: ImageView
    lateinit var updateCallback: TaggedPayload
    lateinit var viewModel: ProfileViewModel
    /**
     * Set by newInstance and read again from the KEY_USERID argument in onCreate, so it is
     * restored when the system recreates the fragment.
     */
    @JvmField var userId: String? = null
    @JvmField var listener: CallbackHub? = null
    @JvmField var balance = 0.0
    lateinit var screenActivity: MainActivity
    val myActivity get() = screenActivity
    // The names MultiCallbackHandler (the image picker's result) uses.
    val hostActivity get() = screenActivity
    val currentChat get() = chatInfo
    /**
     * Throws if read before onCreateView has created the adapter.
     */
    val messageAdapter get() = adapter!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Handler() binds to the calling thread's Looper, which is the main thread because
        // fragment callbacks run there.
        handler = Handler()
        // The host is cast to MainActivity; attaching to any other activity type throws
        // ClassCastException.
        screenActivity = mAct as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Arguments come from newInstance; reading them here restores userId on recreation,
            // when newInstance is not called.
            userId = arguments?.getString(KEY_USERID)
        }
        // Scoped to this fragment, so the view model outlives configuration changes of this
        // fragment but is not shared with other screens.
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chat, container, false)
        val toolbar: MaterialToolbar = view.findViewById<View?>(R.id.toolbar) as MaterialToolbar
        this.recyclerView = view.findViewById<View?>(R.id.messages) as RecyclerView
        this.sendButton = view.findViewById<View?>(R.id.button_send) as ImageView
        this.attachButton = view.findViewById<View?>(R.id.button_attach) as ImageView
        this.avatar = toolbar.findViewById<View?>(R.id.avatar) as AvatarShapeableImageView
        this.verifiedBadge = toolbar.findViewById<View?>(R.id.verified_badge) as ImageView
        this.nameText = toolbar.findViewById<View?>(R.id.name) as TextView
        this.statusText = toolbar.findViewById<View?>(R.id.status) as TextView
        this.messageInput = view.findViewById<View?>(R.id.input_message) as EditText
        this.emptyText = view.findViewById<View?>(R.id.empty_list_icon) as TextView
        this.emptyStateContainer = view.findViewById<View?>(R.id.empty_state_container) as ViewGroup
        this.refreshLayout = view.findViewById<View?>(R.id.swipe_refresh) as SwipeRefreshLayout
        this.overlay = view.findViewById<View?>(R.id.overlay) as ViewGroup
        // The overlay starts hidden; onRefresh reloads only while it is visible.
        this.overlay.setVisibility(View.GONE)
        this.refreshLayout.setColorSchemeColors(this.myActivity.progressColor)
        this.refreshLayout.setProgressBackgroundColorSchemeColor(this.myActivity.progressBackgroundColor)
        val layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        // Stacking from the end fills the list from the bottom, so the newest messages at the end
        // of the list are in view.
        layoutManager.setStackFromEnd(true)
        // Kept in a field so onDestroyView can remove this exact listener from the RecyclerView.
        val bottomScrollListener = BottomScrollListener(this, layoutManager)
        this.scrollListener = bottomScrollListener
        this.adapter = MessageAdapter()
        this.recyclerView.setAdapter(this.adapter)
        this.recyclerView.setLayoutManager(layoutManager)
        this.recyclerView.addItemDecoration(MessageSpacingDecoration())
        this.recyclerView.addOnScrollListener(this.scrollListener!!)
        this.statusText.setVisibility(View.GONE)
        // Text trimmed of characters up to space decides the starting state: empty input disables
        // send and shows attach; the watcher receives this value as its starting point.
        val hasInput = this.messageInput.getText().toString().trim { it <= ' ' }.isNotEmpty()
        if (!hasInput) {
            this.sendButton.setEnabled(false)
            this.attachButton.setVisibility(View.VISIBLE)
        } else {
            this.sendButton.setEnabled(true)
        }
        this.messageInput.addTextChangedListener(TextEnabledWatcher(this, hasInput))
        this.messageInput.setOnFocusChangeListener(FocusHandler(this, 0))
        // The menu is inflated before updateHeader, which also relies on avatar, nameText and
        // verifiedBadge being bound above.
        toolbar.inflateMenu(R.menu.menu_chat)
        updateHeader()
        toolbar.setOnMenuItemClickListener(ShakeCallback(6, this, toolbar))
        toolbar.setNavigationOnClickListener(ClickHandler(this, 5))
        val block = toolbar.findViewById<View>(R.id.actionBlock)
        block.setOnClickListener(ClickHandler(this, 6))
        val more = toolbar.findViewById<View>(R.id.actionMoreInfo)
        more.setOnClickListener(ClickHandler(this, 0))
        // reloadMessages later reads this same listener to schedule a profile update.
        this.adapter!!.listener = CallbackHub(this)
        overlay.setOnTouchListener(TouchInterceptor(this, 2))
        val cancel = overlay.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener(
            ClickHandler(this, 2)
        )
        this.sendButton.setOnClickListener(ClickHandler(this, 3))
        attachButton.setOnSafeClickListener(IndexedAction(this, 8))
        refreshLayout.setOnRefreshListener(RefreshCallbacks(this))
        // Variants 2 and 3 get their own drawables; every other configured value falls back to the
        // default send icon.
        when (AppConfig.sendButtonVariant) {
            2 -> this.sendButton.setImageResource(R.drawable.ic_send_v2)
            3 -> this.sendButton.setImageResource(R.drawable.ic_send_v3)
            else -> this.sendButton.setImageResource(R.drawable.ic_send)
        }
        // The isInitialized check stops a recreated view from registering a second TaggedPayload;
        // the single registration is removed only in onDestroy.
        if (!this::updateCallback.isInitialized) {
            this.updateCallback = TaggedPayload(this, 2)
            ListenerRegistry.INSTANCE.register(this.updateCallback)
        }
        return view
    }

    // Shows the guidelines block while the conversation has no messages yet.
    fun updateEmptyState() {
        val chatInfo = this.chatInfo
        if (chatInfo == null) {
            return
        }
        // Any message in the adapter hides the block if it is shown, and nothing else happens.
        if (this.adapter!!.positionsById.size() != 0) {
            if (this.emptyStateContainer.getVisibility() != View.VISIBLE) {
                return
            }
            this.emptyStateContainer.setVisibility(View.GONE)
            return
        }
        // A block already added to the container is left as it is, so inflation happens only while
        // the container is empty.
        if (this.emptyStateContainer.getChildCount() > 0) {
            return
        }
        // Type 0, or a conversation whose gender is not 2, shows nothing. Type 1 inflates the
        // simpler layout, type 2 inflates the guideline list, and any other type inflates nothing
        // yet still makes the container visible.
        val preloader = AppConfig.interlocutorPreloaderType
        if (preloader == 0 || chatInfo.gender != 2) {
            return
        }
        var view: View? = null
        if (preloader != 1) {
            if (preloader == 2) {
                view =
                    layoutInflater.inflate(R.layout.layout_guideline_girl, this.emptyStateContainer, false)
                // The layout must hold at least six TextView children in this order; each receives
                // the matching guideline string in the chosen language.
                val linearLayout = view.findViewById<LinearLayout>(R.id.guidelines_container)
                val languages = chatInfo.languages
                val language: String
                if (languages.isNullOrEmpty()) {
                    language = Locale.getDefault().getLanguage()
                } else {
                    // Only the first listed language is used. The device locale is used when the
                    // conversation has no language list or an empty one.
                    language = languages[0]
                }
                (linearLayout.getChildAt(0) as TextView).setText(
                    this.myActivity.getStringForLanguage(
                        R.string.guidelines_mobile_1,
                        language
                    )
                )
                (linearLayout.getChildAt(1) as TextView).setText(
                    this.myActivity.getStringForLanguage(
                        R.string.guidelines_mobile_2,
                        language
                    )
                )
                (linearLayout.getChildAt(2) as TextView).setText(
                    this.myActivity.getStringForLanguage(
                        R.string.guidelines_mobile_3,
                        language
                    )
                )
                (linearLayout.getChildAt(3) as TextView).setText(
                    this.myActivity.getStringForLanguage(
                        R.string.guidelines_mobile_4,
                        language
                    )
                )
                (linearLayout.getChildAt(4) as TextView).setText(
                    this.myActivity.getStringForLanguage(
                        R.string.guidelines_mobile_5,
                        language
                    )
                )
                (linearLayout.getChildAt(5) as TextView).setText(
                    this.myActivity.getStringForLanguage(
                        R.string.guidelines_mobile_6,
                        language
                    )
                )
                // One handler is shared by every row of the container, including any rows beyond
                // the six filled above.
                val clickListener = ClickHandler(this, 1)
                for (i in 0 until linearLayout.getChildCount()) {
                    linearLayout.getChildAt(i).setOnClickListener(clickListener)
                }
            }
        } else {
            view = layoutInflater.inflate(R.layout.layout_guideline_girl_new_init, this.emptyStateContainer, false)
        }
        // The view is still null here for preloader types other than 1 and 2.
        if (view != null) {
            this.emptyStateContainer.addView(view)
        }
        if (this.emptyStateContainer.getVisibility() != View.VISIBLE) {
            this.emptyStateContainer.setVisibility(View.VISIBLE)
        }
    }

    fun updateBadge() {
        // The current state must be an InterlocutorStateUi, or the cast throws.
        val interlocutorInfoUi = viewModel.stateFlow.value as InterlocutorStateUi
        this.avatar.setAiVisible(interlocutorInfoUi.isAiVisible)
        // The verified badge shows only when online display is enabled and chatInfo is verified;
        // every other case, including a null chatInfo, hides it.
        if (interlocutorInfoUi.isOnlineEnabled) {
            val chatInfo = this.chatInfo
            if (chatInfo != null && chatInfo.isVerified) {
                this.verifiedBadge.setVisibility(View.VISIBLE)
                return
            }
        }
        this.verifiedBadge.setVisibility(View.GONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        val reportFeedbackDialog = this.dialog
        // The report dialog is dismissed only if it is currently visible.
        if (reportFeedbackDialog != null && reportFeedbackDialog.isVisible()) {
            this.dialog!!.dismiss()
        }
        // Removes the callback that the first onCreateView registered.
        ListenerRegistry.unregister(this.updateCallback)
    }

    override fun onDestroyView() {
        // Removing the listener and dropping the reference lets the next onCreateView attach a
        // fresh one without leaving the old one on a discarded list.
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            val scrollListener = this.scrollListener
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener)
            }
        }
        this.scrollListener = null
        super.onDestroyView()
    }

    fun onRetry() {
        // Does nothing once the fragment is detached; otherwise asks ChatManager to reload this
        // user's messages.
        if (!isAdded()) {
            return
        }
        ChatManager.getInstance().loadMessages(this.userId)
    }

    override fun onItemSelected(callbackHub: CallbackHub?) {
        this.listener = callbackHub
    }

    // The conversation loads in onViewCreated; a section change starts nothing more.
    override fun onStartAction() {
    }

    override fun onFinish() {
    }

    override fun onError() {
        // Both photo pickers report through refreshAction, which is created in onViewCreated, so
        // these callbacks must arrive after the view exists.
        this.myActivity.pickPhoto(this.refreshAction)
    }

    override fun onLoaded() {
        this.myActivity.pickPhotos(this.refreshAction, 5)
    }

    override fun onReady() {
        // Skips calls made before the view and adapter exist; otherwise it scrolls toward index
        // items.size, just past the last item.
        if (!this::recyclerView.isInitialized || this.adapter == null) {
            return
        }
        this.recyclerView.smoothScrollToPosition(this.adapter!!.items.size)
    }

    override fun onRefresh() {
        // Acts only while the fragment is shown with a view, and reloads only when the overlay is
        // up, swapping the overlay for the refresh spinner.
        if (!this.isVisible() || this.getView() == null) {
            return
        }
        if (this.overlay.getVisibility() == View.VISIBLE) {
            this.refreshLayout.setRefreshing(true)
            this.overlay.setVisibility(View.GONE)
            ChatManager.getInstance().loadMessages(this.userId)
        }
    }

    override fun onHidden() {
        // Hands any pending adapter work to flushPending when the screen is hidden.
        this.adapter?.flushPending()
    }

    override fun onVisible() {
        super.onVisible()
        // A pending exit takes priority, so the adapter's deferring flag is set only when the
        // screen really stays visible.
        if (this.exitOnBack) {
            this.exitOnBack = false
            this.myActivity.onBackPressed()
        } else {
            val adapter = this.adapter
            if (adapter != null) {
                adapter.deferring = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, so each photo return asks for a review at most once. No
        // request is made if a satisfied, not-satisfied or review-attempt time is already
        // recorded.
        if (this.pendingPhotoReturn) {
            this.pendingPhotoReturn = false
            val activity = this.myActivity
            val reviewPrefs = ReviewPrefs.getInstance()
            if (reviewPrefs.satisfiedTime > 0L || reviewPrefs.notSatisfiedTime > 0L || reviewPrefs.inAppReviewAttemptTime > 0L) {
                return
            }
            activity.requestReview("afterViewingPhoto", false)
        }
    }

    /**
     * Hands back navigation to the activity under the "chat" tag and returns false in every case.
     */
    override fun goBack(): Boolean {
        val myActivity = this.myActivity
        if (myActivity == null) return false
        myActivity.onNavigateBack("chat", false)
        return false
    }

    override fun onStart() {
        super.onStart()
        // A new ValueDispatcher per start means onStop removes the same instance this start added.
        this.connectionListener = ValueDispatcher(this, 0)
        AdPlacementParam.getInstance().addListener(this.connectionListener)
        // The six event codes registered here match the six unregistered in onStop; changing one
        // list without the other leaves the listener receiving events while stopped.
        ChatManager.getInstance().register(this.messageListener, 2)
        ChatManager.getInstance().register(this.messageListener, 32)
        ChatManager.getInstance().register(this.messageListener, 8)
        ChatManager.getInstance().register(this.messageListener, 16)
        ChatManager.getInstance().register(this.messageListener, 64)
        ChatManager.getInstance().register(this.messageListener, 128)
    }

    override fun onStop() {
        super.onStop()
        AdPlacementParam.getInstance().removeListener(this.connectionListener)
        ChatManager.getInstance().unregister(this.messageListener, 2)
        ChatManager.getInstance().unregister(this.messageListener, 32)
        ChatManager.getInstance().unregister(this.messageListener, 8)
        ChatManager.getInstance().unregister(this.messageListener, 16)
        ChatManager.getInstance().unregister(this.messageListener, 64)
        ChatManager.getInstance().unregister(this.messageListener, 128)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshAction and messageListener are created here, before onStart registers
        // messageListener and before either photo picker can use refreshAction.
        this.refreshAction = MultiCallbackHandler(this, 9)
        this.messageListener = ChatActionDispatcher(this, 1)
        val closeTopCard = view.findViewById<View>(R.id.closeTopCard)
        val messageCard = view.findViewById<TextView>(R.id.messageCard)
        val learnMore = view.findViewById<TextView>(R.id.learnMore)
        closeTopCard.setOnClickListener(ClickHandler(this, 4))
        val fullText = this.getString(R.string.chat_top_message)
        val learnMoreText = this.getString(R.string.learn_more)
        val spannableString = SpannableString(fullText)
        // SpanFactory gets the whole top message, the learn-more text and an ActionDispatcher;
        // LinkMovementMethod makes clickable spans in the TextView respond to taps.
        SpanFactory.apply(spannableString, fullText, learnMoreText, ActionDispatcher(this, 2))
        learnMore.setText(spannableString)
        learnMore.setMovementMethod(LinkMovementMethod())
        // Collection is tied to the view lifecycle owner, so it ends with this view and a
        // recreated view starts collecting again.
        LifecycleFlows.collect(
            viewModel.stateFlow,
            viewLifecycleOwner,
            CallbackRouter(this, closeTopCard, messageCard, learnMore)::onChanged
        )
        // The first load rebuilds the list without preserving order.
        reloadMessages(false)
    }

    fun reloadMessages(preserveOrder: Boolean) {
        val chatManager = ChatManager.getInstance()
        val conversation = chatManager.getConversation(this.userId)
        // chatInfo is replaced only when ChatManager has a conversation or none was set yet, so a
        // placeholder from newInstance stays until a real one arrives.
        if (this.chatInfo == null || conversation != null) {
            this.chatInfo = conversation
        }
        val chatInfo = this.chatInfo
        // A null conversation or any state other than 11 shows the spinner and asks ChatManager to
        // load; state 11 rebuilds the adapter from chatInfo.messages.
        if (chatInfo == null || chatInfo.state != 11) {
            this.refreshLayout.setRefreshing(true)
            ChatManager.getInstance().loadMessages(this.userId)
        } else {
            val adapter = this.adapter
            // The adapter's pending runnable is cancelled before its lists are cleared and rebuilt
            // below.
            adapter!!.handler.removeCallbacks(adapter.pendingRunnable)
            val dateLabels = adapter.dateLabels
            val items = adapter.items
            val positionsById = adapter.positionsById
            val pendingMessages = adapter.pendingMessages
            // With existing items, only the growth is reported: 20 items before and 35 after gives
            // 15 inserted at position 0. If the count did not grow, the whole set is refreshed.
            if (preserveOrder && items.isNotEmpty()) {
                val oldItemCount = items.size
                dateLabels.clear()
                adapter.activeMessage = null
                adapter.positionByMessage = HashMap<Any, Any>()
                pendingMessages.clear()
                positionsById.clear()
                items.clear()
                val messages = chatInfo.messages
                val iterator = messages.iterator()
                while (iterator.hasNext()) {
                    val message = iterator.next()
                    adapter.appendMessage(message, false)
                }
                // Older messages end up at the top, so only that range is reported as inserted
                val insertedCount = items.size - oldItemCount
                if (insertedCount > 0) {
                    adapter.notifyItemRangeInserted(0, insertedCount)
                } else {
                    adapter.notifyDataSetChanged()
                }
            } else {
                // Without preserveOrder, or when the list was empty, the same rebuild ends in a
                // full refresh.
                dateLabels.clear()
                adapter.activeMessage = null
                adapter.positionByMessage = HashMap<Any, Any>()
                pendingMessages.clear()
                positionsById.clear()
                items.clear()
                val messages = chatInfo.messages
                val iterator = messages.iterator()
                while (iterator.hasNext()) {
                    val message = iterator.next()
                    adapter.appendMessage(message, false)
                }
                adapter.notifyDataSetChanged()
            }
            val callbackHub = adapter.listener
            callbackHub?.scheduleProfileUpdate()
        }
        // Both run in every branch, so the empty block and header follow whatever chatInfo now
        // holds.
        updateEmptyState()
        updateHeader()
    }

    fun updateHeader() {
        if (!isAdded()) return
        if (this.chatInfo == null) {
            // With no conversation yet, UiUpdateTask runs on a new thread for userId; the Thread
            // is built on every call but started only when no fetch is in progress.
            val fetchTask = Thread(UiUpdateTask(this, this.userId, 0))
            if (!fetching) {
                fetching = true
                fetchTask.start()
            }
        } else {
            val avatar = chatInfo!!.avatar
            // A cached bitmap is shown directly; without one, a default picture chosen by whether
            // gender is 2 is shown and TaskRunnable is started to fetch the image, under the same
            // fetching guard.
            if (avatar != null) {
                this.avatar.setImageBitmap(avatar)
            } else {
                if (chatInfo!!.gender == 2) {
                    this.avatar.setImageResource(R.drawable.ic_profile)
                } else {
                    this.avatar.setImageResource(R.drawable.ic_profile_man)
                }
                val chatInfo = this.chatInfo
                val fetchTask = Thread(TaskRunnable(7, this, chatInfo))
                if (!fetching) {
                    fetching = true
                    fetchTask.start()
                }
            }
            // A null name leaves the previous text in place.
            val name = chatInfo!!.name
            if (name != null) {
                nameText.setText(name)
            }
            updateBadge()
        }
    }

    companion object {
        private const val KEY_USERID = "userid"

        /**
         * Runs before attach. A cached conversation sets firstLoad to false; otherwise a load is
         * requested and a placeholder Conversation for the user id is filled from the state, so
         * the header has something to draw at once.
         */
        fun newInstance(state: ConversationState): ChatFragment {
            val fragment = ChatFragment()
            fragment.userId = state.userId
            val chatManager: ChatManager = ChatManager.getInstance()
            val stateUserId = state.userId
            var conversation = chatManager.conversations.get(stateUserId)
            if (conversation == null) {
                chatManager.loadMessages(stateUserId)
            } else {
                fragment.firstLoad = false
            }

            fragment.chatInfo = conversation
            if (conversation == null) {
                conversation = Conversation(fragment.userId)
                fragment.chatInfo = conversation
                conversation.applyState(state)
            }

            val bundle = Bundle()
            // The user id also goes into the arguments so onCreate can restore it.
            bundle.putString(KEY_USERID, state.userId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
