/*
 * Runs a swipe-to-vote screen of profile cards. A FrameLayout holds two card views that are
 * reused, plus a status container that is inserted for the loading, error and empty states.
 * Profiles come from an ImageLoader queue: onFinish builds it once, onStartAction resets it with
 * the current search filter, and bindProfile polls it to fill a card, asking for a refill when few
 * profiles remain. recycleCard moves the spent top card to the bottom and advance binds the next
 * profile into it. currentIndex, pendingIndex, currentProfile and lastProfile are shared by these
 * steps and must match the stack's child order. Opening a full profile is gated by a
 * viewed-profile counter in preferences and by interstitial or rewarded ads.
 */
package app.brivofen

import app.codec.LayoutChangeListener
import app.di.NavigationCallbacks
import app.di.AppConfig
import app.di.SessionStore
import app.feedback.ListenerRegistry
import app.feedback.ReportFeedbackFragment
import app.ads2.PurchaseTracker
import app.ads2.ShowDenyReason
import app.ads5.AdCallbacks
import app.callbacks.CallbackHub
import app.chat.model.ConversationState
import app.chat.model.PhotoAlbum
import app.search.SearchFilterDialog
import app.valvabex.MultiCallbackHandler
import R.AdManager
import app.network.QueueRunnable
import app.listeners.ScrollChangeHandler
import app.listeners.BrivoFenTransactionController
import app.util.LifecycleFlows
import app.tasks.DeferredAction
import app.tooltip.TooltipAnchor
import app.tooltip.TooltipBubble
import app.tooltip.BubbleAlign
import app.tooltip.BubblePosition
import app.animation.BubbleAnimation
import app.theme3.ThemeUtils
import app.chat.TaggedPayload
import app.defaults.DefaultCallback
import app.ads3.ActionRunnable
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity
import com.dalralin.android.view.AvatarImageView
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.min

open class BrivoFenFragment : HiltFragmentBase(), NavigationCallbacks {

    // ── Controllers ──
    @JvmField var profileQueue: ImageLoader? = null
    /**
     * Set by onItemSelected. openProfile dereferences it with !!, and onVote returns early while
     * it is null.
     */
    @JvmField var callback: CallbackHub? = null
    /**
     * Either restored by its tag after recreation or created fresh in onCreateView. In both cases
     * it gets the same presenter and cancelable flag.
     */
    @JvmField var searchFragment: SearchFilterDialog? = null
    /**
     * onDestroy dismisses this dialog if it is showing.
     */
    @JvmField var reportFragment: ReportFeedbackFragment? = null
    // ── Scroll ──
    @JvmField var scrollListener: ScrollChangeHandler? = null

    // ── Views ──
    lateinit var cardStack: FrameLayout
    /**
     * frontCard and backCard name roles, not fixed views. recycleCard reassigns them to whichever
     * children of cardStack hold those roles after the stack is reordered.
     */
    lateinit var frontCard: View
    lateinit var backCard: View
    /**
     * The front card's scroll view. bindFrontCard assigns it and adds scrollListener to it,
     * recycleCard removes that listener through it, and onReady scrolls it back to the top.
     */
    @JvmField var scrollView: ScrollView? = null
    /**
     * The layer returned when the yes tooltip is shown; onHidden hides it.
     */
    @JvmField var tooltipLayer: TooltipBubble? = null
    lateinit var yesButton: ImageView
    lateinit var noButton: ImageView
    /**
     * Status overlay holding the progress bar, the empty view, the error view and the title. It is
     * added to cardStack only by insertCard and removed by removeCard.
     */
    lateinit var cardContainer: ViewGroup
    lateinit var emptyView: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var errorView: ViewGroup

    lateinit var titleText: TextView

    // ── Swipe state ──
    @JvmField var startY = 0f
    /**
     * Set in sizeCards as the gap between the yes button's top and the stack's bottom, minus 1.2
     * button heights. For example, y 1500, bottom 1800 and height 100 give 300 - 120 = 180.
     */
    @JvmField var swipeDistance = 0f
    /**
     * Always twice swipeDistance, e.g. 360 for the example above.
     */
    @JvmField var maxRotation = 0f
    /**
     * A quarter of the front card's width, set by updatePivot.
     */
    @JvmField var pivotOffset = 0f
    /**
     * submitVote uses this value in degrees as the final rotation of a card flying off. It also
     * uses it as the velocity at which the fly-off animation shrinks to zero length.
     */
    @JvmField var swipeThreshold = 55f
    /**
     * Child index of cardContainer inside cardStack, or -1 while the container is not in the
     * stack. insertCard, removeCard and recycleCard keep it in step with the real index.
     */
    @JvmField var currentIndex = -1
    @JvmField var cardScale = 1f

    /**
     * Child index of the card that advance fills next.
     */
    @JvmField var pendingIndex = 0
    /**
     * Profile shown on the front card. submitVote and onVote act on it, and bindFrontCard copies
     * it from lastProfile.
     */
    @JvmField var currentProfile: PhotoAlbum? = null
    /**
     * The profile most recently polled by bindProfile. Until bindFrontCard promotes it, it can
     * belong to a card below the front one.
     */
    @JvmField var lastProfile: PhotoAlbum? = null

    // ── State flags ──
    @JvmField var pendingAction = 11
    /**
     * Last id passed to setStateView: 11 loading, 12 or 13 error, 14 empty. It stays -1 until the
     * first call; onVisible offers the tutorial only while it is -1.
     */
    @JvmField var viewState = -1
    @JvmField var tutorialShown = false
    /**
     * Set when showTutorial starts, so a second call while it runs does nothing.
     */
    @JvmField var tutorialActive = false
    @JvmField var voteInProgress = false
    /**
     * Recomputed only in updateAiVisibility. onVote reads this stored value rather than the
     * preference.
     */
    @JvmField var viewedLimitReached = false
    /**
     * Once set by onVote, it makes updateAiVisibility report the limit as not reached. It also
     * keeps the viewed count from being incremented again.
     */
    @JvmField var cooldownActive = false

    /**
     * True when the preference "brivoFenFirstOpenTime" is absent, i.e. it reads the -1 default.
     */
    @JvmField var showTutorialOnResume = false

    /**
     * Taken from AppConfig.adTypeBrivofenGoto. Mode 1 shows the card icons once the limit is
     * reached, mode 2 opens a profile with an interstitial, and any other mode uses a rewarded
     * video.
     */
    @JvmField var searchMode = 0

    /**
     * Registered with ListenerRegistry in onCreateView after the previous one is unregistered, so
     * a recreated view does not leave two registered. onDestroy unregisters it.
     */
    @JvmField var eventListener: TaggedPayload? = null

    /**
     * Created in onCreate, which runs before onCreateView and onViewCreated. The flows and the AI
     * flags in bindProfile read it there.
     */
    lateinit var viewModel: BrivoFenViewModel

    /** The host activity, as the card screen's helpers reach it. */
    val hostActivity: MyActivity get() = mAct

    companion object {
        @JvmStatic
        fun setCardScale(view: View, scale: Float) {
            // A NaN scale is ignored, so the view keeps its current scale.
            if (scale.isNaN()) return
            view.scaleX = scale
            view.scaleY = scale
        }

        @JvmStatic
        fun setIconVisibility(view: View, iconId: Int, visibility: Int) {
            // The icon is looked up inside the given card and used without a null check, so iconId
            // must exist in the card layout. Its drawable is set before the visibility.
            val icon = view.findViewById<ImageView>(iconId)
            icon.setImageResource(R.drawable.forward_text)
            icon.visibility = visibility
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnLogin = view.findViewById<View>(R.id.login)
        btnLogin.setOnClickListener(BrivoFenClickListener(this, 7))

        // The welcome-offer button shows while the state says the welcome bonus is on offer.
        LifecycleFlows.collect(viewModel.uiState, viewLifecycleOwner) { state -> btnLogin.visibility = if ((state as HotStateUi).welcomeBonusVisible) View.VISIBLE else View.GONE }

        // The view model's events go to a PurchaseNavigationHandler bound to this fragment. The
        // same handler type serves as the search dialog's presenter.
        LifecycleFlows.collect(viewModel.eventFlow, viewLifecycleOwner, PurchaseNavigationHandler(this))
    }

    /**
     * Open so a subclass can swap the screen layout; getCardLayoutId does the same for both cards.
     */
    open fun getLayoutId(): Int = R.layout.brivofen

    open fun getCardLayoutId(): Int = R.layout.brivofen_card

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView and onViewCreated, because both bindProfile and the flow
        // collection read the lateinit viewModel.
        viewModel = ViewModelProvider(this).get(BrivoFenViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(getLayoutId(), container, false)

        // Bind views
        cardStack = v.findViewById(R.id.cuBrivoFenCards)
        yesButton = v.findViewById(R.id.cuYesButton)
        noButton = v.findViewById(R.id.cuNoButton)
        // Both cards are inflated from the same layout with attachToRoot false and then added
        // explicitly, so the two are interchangeable when recycleCard swaps their roles.
        frontCard = inflater.inflate(getCardLayoutId(), cardStack, false)
        backCard = inflater.inflate(getCardLayoutId(), cardStack, false)
        // The back card lies under the front one; the container goes over them when shown.
        cardStack.addView(backCard)
        cardStack.addView(frontCard)
        // Inflated but not attached here; insertCard decides where it goes in the stack.
        cardContainer = inflater.inflate(R.layout.brivofen_card_linearlayout, cardStack, false) as ViewGroup
        emptyView = cardContainer.findViewById(R.id.cuBrivoFenNoToVote)
        progressBar = cardContainer.findViewById(R.id.pb_progress)
        errorView = cardContainer.findViewById(R.id.cu_network_sl)
        titleText = cardContainer.findViewById(R.id.cuBrivoFenTitle)

        // Restore search fragment on rotation
        if (savedInstanceState != null) {
            searchFragment = childFragmentManager.findFragmentByTag("searchFragment") as SearchFilterDialog?
        }

        // A new dialog is built only when none was restored. Its hideOnlineSection argument is
        // true.
        if (searchFragment == null) {
            val args = Bundle()
            args.putBoolean("hideOnlineSection", true)
            val dialog = SearchFilterDialog()
            dialog.arguments = args
            searchFragment = dialog
        }

        searchFragment!!.isCancelable = true
        searchFragment!!.presenter = PurchaseNavigationHandler(this@BrivoFenFragment)
        searchMode = AppConfig.adTypeBrivofenGoto

        // Set listeners
        val touchBlocker = BrivoFenTransactionController(this, 4)
        // The status container gets its own touch listener, so touches on it are handled there
        // rather than by the card under it.
        cardContainer.setOnTouchListener(touchBlocker)

        // Each BrivoFenClickListener takes this fragment and a code that selects its action: 1
        // title, 2 yes, 3 no, 4 empty view.
        titleText.setOnClickListener(BrivoFenClickListener(this, 1))
        yesButton.setOnClickListener(BrivoFenClickListener(this, 2))
        noButton.setOnClickListener(BrivoFenClickListener(this, 3))
        emptyView.setOnClickListener(BrivoFenClickListener(this, 4))

        // One listener instance is shared by both cards because either card can be in front.
        val profileClick = BrivoFenClickListener(this, 5)
        val morePhotosClick = BrivoFenClickListener(this, 6)
        frontCard.findViewById<View>(R.id.cuBrivoFenCardRegister).setOnClickListener(profileClick)
        backCard.findViewById<View>(R.id.cuBrivoFenCardRegister).setOnClickListener(profileClick)
        frontCard.findViewById<View>(R.id.brivofen_oht).setOnClickListener(morePhotosClick)
        backCard.findViewById<View>(R.id.brivofen_oht).setOnClickListener(morePhotosClick)

        cardStack.visibility = View.INVISIBLE

        // Builds the profile queue on first creation. When the view is recreated, the existing
        // queue is kept because onFinish returns early.
        onFinish()

        showTutorialOnResume = cuApplication.preferences.getLong("brivoFenFirstOpenTime", -1L) == -1L
        scrollListener = ScrollChangeHandler(this, 2)
        // The layout change listener gets the root view, this fragment and the code 2.
        v.addOnLayoutChangeListener(LayoutChangeListener(v, 2, this))

        val listener = TaggedPayload(this, 3)
        ListenerRegistry.unregister(eventListener)
        eventListener = listener
        ListenerRegistry.INSTANCE.register(listener)

        return v
    }

    final override fun onDestroy() {
        super.onDestroy()
        val dialog = reportFragment
        if (dialog != null && dialog.isVisible) {
            dialog.dismiss()
        }
        // Dismissing the dialog and unregistering eventListener pair with the registration done in
        // onCreateView.
        ListenerRegistry.unregister(eventListener)
    }

    final override fun onResume() {
        super.onResume()
        // The icons are refreshed on every resume because the stored viewed count and
        // cooldownActive can change while the fragment is away.
        updateAiVisibility()
        if (isVisible && showTutorialOnResume) {
            // Posting on frontCard defers the task by 500 ms on the UI thread. The task is posted
            // only while the fragment is visible and showTutorialOnResume is set.
            frontCard.postDelayed(FragmentPostTask(this, 7), 500L)
        }
    }

    /**
     * Computes viewedLimitReached and shows or hides the two AI icons on both cards. Both cards
     * are updated because either may become the front card. For example, with count 5, limit 5 and
     * no cooldown, the limit is reached; the icons then show only if ads are allowed and
     * searchMode is 1.
     */
    fun updateAiVisibility() {
        val prefs = cuApplication.preferences
        val viewedCount = prefs.getInt("brivoFenViewedProfileAmount", 0)
        val limit = AppConfig.brivofenViewProfileAmountBeforeAd
        viewedLimitReached = !cooldownActive && viewedCount >= limit

        val visible = if (AdManager.isAllowed() && viewedLimitReached && searchMode == 1) View.VISIBLE else View.GONE
        setIconVisibility(frontCard, R.id.brivofen_aic, visible)
        setIconVisibility(frontCard, R.id.brivofen_aip, visible)
        setIconVisibility(backCard, R.id.brivofen_aic, visible)
        setIconVisibility(backCard, R.id.brivofen_aip, visible)
    }

    final override fun onStop() {
        super.onStop()
        // The isInitialized guards avoid the exception a lateinit throws when read before
        // onCreateView has assigned it.
        if (::frontCard.isInitialized) {
            frontCard.setLayerType(View.LAYER_TYPE_NONE, null)
        }
        if (::backCard.isInitialized) {
            backCard.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    override fun onVisible() {
        super.onVisible()

        // Every later step reads views, so nothing runs without a view.
        if (view == null) return

        // Re-attach the fragment when the buttons have no valid position
        if (yesButton.y.isNaN()) {
            val ft = fragmentManager!!.beginTransaction()
            ft.detach(this)
            ft.attach(this)
            ft.runOnCommit(FragmentPostTask(this, 0))
            ft.commit()
            return
        }

        // Card not laid out yet
        if (frontCard.height == 0) {
            view!!.post(FragmentPostTask(this, 5))
        }

        if (isVisible && showTutorialOnResume && viewState == -1) {
            frontCard.postDelayed(FragmentPostTask(this, 6), 500L)
        }
    }

    final override fun onHidden() {
        tooltipLayer?.visibility = View.GONE
    }

    /**
     * Resets the shared queue in place for the current search filter. It cancels the running
     * refill thread and load task, stops the executor with shutdownNow, zeroes the flags and
     * counters, and installs new queues and a new pool of three threads. The new seenKeys set lets
     * profiles seen before come back. The loading container is then placed on top of the stack.
     */
    final override fun onStartAction() {
        val queue = profileQueue!!
        val filter = SessionStore.getInstance().searchFilter
        queue.refillThread.cancelled = true
        queue.loadTask.cancelled = true
        queue.executor.shutdownNow()
        queue.loading.set(false)
        queue.scheduling.set(false)
        queue.remaining.set(0)
        queue.loaded = ConcurrentLinkedQueue()
        queue.incoming = ConcurrentLinkedQueue()
        queue.pending = ConcurrentLinkedQueue()
        queue.exhausted.set(false)
        queue.request = filter
        queue.executor = Executors.newFixedThreadPool(3)
        queue.seenKeys = HashSet()
        queue.loadTask = ImageLoadTask(queue, 0)
        queue.startRefill()
        if (view != null) {
            insertCard(cardStack.childCount, 11)
        }
    }

    final override fun onItemSelected(cb: CallbackHub) {
        callback = cb
    }

    /**
     * Builds the queue only once. The DefaultCallback listener is replaced by this fragment's
     * MultiCallbackHandler before startRefill, so the first refill already reports to this
     * fragment.
     */
    final override fun onFinish() {
        if (profileQueue != null) return
        val queue = ImageLoader()
        queue.loaded = ConcurrentLinkedQueue()
        queue.pending = ConcurrentLinkedQueue()
        queue.incoming = ConcurrentLinkedQueue()
        queue.executor = Executors.newFixedThreadPool(3)
        queue.loading = AtomicBoolean(false)
        queue.exhausted = AtomicBoolean(false)
        queue.scheduling = AtomicBoolean(false)
        queue.remaining = AtomicInteger()
        // bindProfile calls startRefill whenever 3 or fewer profiles are left queued.
        queue.threshold = 3
        // batchSize is set to 4.
        queue.batchSize = 4
        queue.seenKeys = HashSet()
        queue.listener = DefaultCallback(21)
        queue.loadTask = ImageLoadTask(queue, 0)
        profileQueue = queue
        queue.request = SessionStore.getInstance().searchFilter
        queue.listener = MultiCallbackHandler(this, 14)
        queue.startRefill()
    }

    final override fun onRefresh() {
        // A reload starts only from the visible empty state. The new ImageLoadTask is stored as
        // refillThread so that onStartAction can cancel it.
        if (isVisible && view != null && emptyView.visibility == View.VISIBLE) {
            setStateView(11)
            val queue = profileQueue!!
            val thread = ImageLoadTask(queue, 1)
            queue.refillThread = thread
            thread.start()
        }
    }

    final override fun onReady() {
        scrollView?.smoothScrollTo(0, 0)
    }

    final override fun goBack(): Boolean = false

    /**
     * For ids 11 to 14, exactly one of the three status views stays visible: 11 shows progress, 12
     * and 13 show the error, 14 shows empty. Any other id leaves the views unchanged but is still
     * stored in viewState.
     */
    fun setStateView(id: Int) {
        when (id) {
            11 -> {
                progressBar.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                errorView.visibility = View.GONE
            }
            12, 13 -> {
                errorView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
            14 -> {
                emptyView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                errorView.visibility = View.GONE
            }
            else -> {}
        }
        viewState = id
    }

    // ── Card management ──

    fun insertCard(position: Int, state: Int) {
        var finalPos = position
        setStateView(state)

        val containerIndex = cardStack.indexOfChild(cardContainer)
        currentIndex = containerIndex

        if (finalPos > containerIndex) {
            if (containerIndex >= 0) {
                cardStack.removeViewAt(containerIndex)
                cardStack.clearDisappearingChildren()
                finalPos--
            }
            val maxPos = cardStack.childCount
            if (finalPos > maxPos) finalPos = maxPos
            cardStack.addView(cardContainer, finalPos)
            currentIndex = finalPos
        }

        // When the container is the top child it covers the cards. Passing true to
        // setControlsVisible hides the yes and no buttons and makes the stack not clickable.
        if (currentIndex == cardStack.childCount - 1) {
            setControlsVisible(true)
        }

        tutorialShown = true

        // In the loading state with profiles already queued, the queue's listener is notified
        // through onDestroy.
        if (viewState == 11) {
            val queue = profileQueue!!
            if (queue.loaded.size > 0) {
                queue.listener?.onDestroy()
            }
        }
    }

    /**
     * Removing the container also shows the buttons again, because false is passed to
     * setControlsVisible.
     */
    open fun removeCard() {
        if (currentIndex >= 0) {
            cardStack.removeView(cardContainer)
            currentIndex = -1
        }
        setControlsVisible(false)
    }

    /**
     * true hides the buttons and makes cardStack not clickable; false does the opposite.
     */
    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            yesButton.visibility = View.GONE
            noButton.visibility = View.GONE
            cardStack.isClickable = false
        } else {
            cardStack.isClickable = true
            yesButton.visibility = View.VISIBLE
            noButton.visibility = View.VISIBLE
        }
    }

    /**
     * Reads laid-out positions and sizes, so it gives zero or skewed values before layout. Each
     * card's main image gets 80% of the card height, e.g. 1000 becomes 800. Each card's scroll
     * view gets the full card height as its minimum before the swipe listener is attached.
     */
    fun sizeCards() {
        startY = yesButton.y
        swipeDistance = abs(startY - cardStack.bottom) - yesButton.height * 1.2f
        maxRotation = 2f * swipeDistance

        val targetHeight = (frontCard.height * 0.8f).toInt()

        val frontImageContainer = frontCard.findViewById<View>(R.id.cuBrivoFenCardMain1)
        frontImageContainer.layoutParams.height = targetHeight
        frontImageContainer.minimumHeight = targetHeight

        val backImageContainer = backCard.findViewById<View>(R.id.cuBrivoFenCardMain1)
        backImageContainer.layoutParams.height = targetHeight
        backImageContainer.minimumHeight = targetHeight

        frontCard.setOnTouchListener(CardSwipeTouchListener(this, frontCard, frontCard.findViewById<ScrollView>(R.id.cuBrivoFenCardScrollView).apply { minimumHeight = frontCard.height }))

        backCard.setOnTouchListener(CardSwipeTouchListener(this, backCard, backCard.findViewById<ScrollView>(R.id.cuBrivoFenCardScrollView).apply { minimumHeight = backCard.height }))
    }

    open fun updatePivot() {
        // The horizontal pivot is the card's centre, e.g. 540 for a 1080 px card, which gives a
        // pivotOffset of 270.
        frontCard.pivotX = frontCard.width / 2f
        frontCard.pivotY = frontCard.y + frontCard.height - 1f
        pivotOffset = frontCard.width / 4f
    }

    /**
     * Must run once the card that received lastProfile has become frontCard. recycleCard and
     * advance call it before the next bindProfile, which would overwrite lastProfile. It also
     * resets both button images.
     */
    open fun bindFrontCard() {
        currentProfile = lastProfile
        updatePivot()
        scrollView = frontCard.findViewById<ScrollView>(R.id.cuBrivoFenCardScrollView).also {
            // This listener is removed in recycleCard before the card is moved; adding it
            // without that removal would stack listeners on the same view.
            it.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
        frontCard.isClickable = true
        yesButton.setImageResource(R.drawable.thumbsup2_non)
        noButton.setImageResource(R.drawable.thumbsdown2_non)
    }

    open fun showTutorial() {
        if (isAdded && !tutorialActive) {
            // In test mode only a toast is shown. tutorialActive stays false, so a later call can
            // try again.
            if (CuApplication.isTestMode) {
                Toast.makeText(cuApplication, "Skipped brivoFen swipe tutorial", Toast.LENGTH_SHORT).show()
                return
            }
            val activity = hostActivity
            activity.isTutorialShowing = true
            // The DeferredAction is posted to the main looper with a 10 s delay.
            Handler(Looper.getMainLooper()).postDelayed(DeferredAction(activity, 8), 10000L)
            // On MainActivity, the refresh runnable is rescheduled 10 s out and the notification
            // list is emptied. Both dereference with !!, so the runnable and the adapter must
            // exist.
            if (activity is MainActivity) {
                val handler = activity.refreshHandler
                if (handler != null) {
                    handler.removeCallbacks(activity.refreshRunnable!!)
                    handler.postDelayed(activity.refreshRunnable!!, 10000L)
                }
                val adapter = activity.notificationsAdapter!!
                adapter.items.clear()
                adapter.notifyDataSetChanged()
            }
            tutorialActive = true
            // The card and both buttons are disabled for the whole tutorial.
            frontCard.isEnabled = false
            setButtonsEnabled(false)

            var angle = 15f
            // isPositive is open. With the default it returns true for 15, so the hint rotates
            // +15°; an override returning false mirrors it to -15°.
            if (!isPositive(15f)) {
                angle = -15f
            }
            val reverseAngle = angle * -1f
            val padding = ThemeUtils.dpToPx(15)

            // Tooltip over the yes button
            val yesTooltip = TooltipAnchor.anchorTo(yesButton)
            val align = BubbleAlign.CENTER
            val yesBubble = yesTooltip.bubble
            yesBubble.setAlign(align)
            yesBubble.setText(hostActivity.getString(R.string.hot_tooltip_yes))
            yesBubble.setColor(hostActivity.resources.getColor(R.color.tutorialLikeColor))
            yesBubble.setTextGravity(Gravity.CENTER)
            yesBubble.setTextColor(hostActivity.resources.getColor(R.color.tutorialLikeTextColor))
            val position = BubblePosition.TOP
            yesBubble.setPosition(position)
            val yesContent = yesBubble.contentView
            if (yesContent is TextView) {
                yesContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            yesBubble.postInvalidate()
            yesBubble.setTooltipAnimation(BubbleAnimation(10))
            yesBubble.setCorner(50)
            yesBubble.setArrowWidth(25)
            yesBubble.setArrowHeight(25)
            yesBubble.setDuration(2500L)

            // Tooltip over the no button
            val noTooltip = TooltipAnchor.anchorTo(noButton)
            val noBubble = noTooltip.bubble
            noBubble.setAlign(align)
            noBubble.setText(hostActivity.getString(R.string.hot_tooltip_no))
            noBubble.setColor(hostActivity.resources.getColor(R.color.tutorialDisLikeColor))
            noBubble.setTextColor(hostActivity.resources.getColor(R.color.tutorialDisLikeTextColor))
            noBubble.setTextGravity(Gravity.CENTER)
            noBubble.setPosition(position)
            val noContent = noBubble.contentView
            if (noContent is TextView) {
                noContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            noBubble.postInvalidate()
            noBubble.setTooltipAnimation(BubbleAnimation(10))
            noBubble.setArrowWidth(25)
            noBubble.setArrowHeight(25)
            noBubble.setCorner(50)
            noBubble.setDuration(2500L)

            // Only the yes tooltip is shown here. noTooltip is handed to the animator listeners
            // below.
            val layer = yesTooltip.show()
            tooltipLayer = layer
            val bubbleContent = layer.getChildAt(0)
            // Integer division runs first, so a 1080 px card gives 1080 / 5 * 3 = 648 px.
            bubbleContent.layoutParams.width = frontCard.width / 5 * 3
            bubbleContent.setPadding(0, padding, 0, padding)
            tooltipLayer!!.refreshDrawableState()

            // Rotates from 0 to the chosen angle over 500 ms after a 500 ms delay. The update and
            // end listeners get the animator, both tooltips, the angle, its reverse and the
            // padding.
            val animator = ValueAnimator.ofFloat(0f, angle)
            animator.duration = 500L
            animator.addUpdateListener(CardRotationListener(this, animator, noTooltip, yesTooltip))
            animator.startDelay = 500L
            animator.start()
            animator.addListener(CardHintAnimatorListener(this, animator, angle, noTooltip, padding, reverseAngle))
        }
    }

    fun resetCards() {
        // With zero duration, the start task 8 and the end task 1 run almost at once. backCard is
        // scaled back to full size the same way.
        frontCard.animate().setDuration(0L).withStartAction(FragmentPostTask(this, 8)).withEndAction(FragmentPostTask(this, 1)).start()
        backCard.animate().setDuration(0L).scaleX(1f).scaleY(1f).start()
    }

    // Moves the top card to the bottom of the stack and binds the next profile
    fun recycleCard() {
        // Nothing is recycled while the status container is the top child.
        if (currentIndex == cardStack.childCount - 1) {
            return
        }
        val childCount = cardStack.childCount
        val topIndex = childCount - 1
        val topCard = cardStack.getChildAt(topIndex)
        topCard.isClickable = false
        // The listener must come off the old front card's scroll view before the card moves;
        // bindFrontCard adds it again to the new front card.
        scrollView!!.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        cardStack.removeViewAt(topIndex)
        cardStack.addView(topCard, 0)
        // Moving the top child to index 0 shifts the container up by one.
        if (currentIndex >= 0) {
            currentIndex += 1
        }
        // If the container now sits on top, the two cards beneath it take the front and back
        // roles. For example, [back, container, front] becomes [front, back, container], and
        // bindFrontCard is skipped.
        if (topIndex == currentIndex) {
            setControlsVisible(true)
            frontCard = cardStack.getChildAt(childCount - 2)
            backCard = cardStack.getChildAt(childCount - 3)
        } else {
            frontCard = cardStack.getChildAt(topIndex)
            // The back card is the one just moved to the bottom, also when the container lies
            // between it and the front card.
            backCard = cardStack.getChildAt(0)
            bindFrontCard()
        }
        // The new back card is scaled to 0 around its centre and then filled by advance.
        backCard.pivotX = frontCard.width / 2f
        backCard.pivotY = frontCard.height / 2f
        setCardScale(backCard, 0f)
        cardScale = 1f
        advance()
    }

    /**
     * Returns false when the fragment is detached, the card is null or the queue is empty. advance
     * then shows a status container.
     */
    open fun bindProfile(card: View?): Boolean {
        if (!isAdded) return false
        if (card == null) return false

        val queue = profileQueue!!

        // Load more profiles if queue is running low
        if (queue.loaded.size <= queue.threshold) {
            queue.startRefill()
        }

        // End of list
        if (queue.loaded.size == 0 && queue.exhausted.get()) {
            queue.listener.onStop()
        }

        val profile = queue.loaded.poll() ?: return false
        lastProfile = profile

        // Load photos
        val mainPhoto = card.findViewById<AvatarImageView>(R.id.cuBrivoFenCardMain1)
        val mainPhoto2 = card.findViewById<AvatarImageView>(R.id.cuBrivoFenCardMain2)
        mainPhoto.setAiVisible(viewModel.uiState.value.aiVisible)
        mainPhoto2.setAiVisible(viewModel.uiState.value.aiVisible)
        val smallLayout = card.findViewById<LinearLayout>(R.id.cuBrivoFenCardSmallImages)
        val smallPhoto1 = card.findViewById<AvatarImageView>(R.id.cuBrivoFenCardSmall1)
        val smallPhoto2 = card.findViewById<AvatarImageView>(R.id.cuBrivoFenCardSmall2)
        smallPhoto1.setAiVisible(viewModel.uiState.value.aiVisible)
        smallPhoto2.setAiVisible(viewModel.uiState.value.aiVisible)
        val morePicLayout = card.findViewById<LinearLayout>(R.id.brivofen_oht)
        val moreText = card.findViewById<TextView>(R.id.cuBrivoFenCardSmall3Text)
        val profileName = card.findViewById<TextView>(R.id.cuBrivoFenCardName)

        // Reset visibility
        mainPhoto2.visibility = View.GONE
        smallLayout.visibility = View.GONE
        smallPhoto1.visibility = View.GONE
        smallPhoto2.visibility = View.GONE
        morePicLayout.visibility = View.GONE

        // A new listener replaces the old one each time the card is rebound.
        card.findViewById<View>(R.id.cuBrivoFenCardBlockPrivate).setOnClickListener(BrivoFenClickListener(this, 0))

        mainPhoto.setImageBitmap(profile.original)

        // Thumbnails at indices 1 to 3 fill the second main image and the two small images. Index
        // 0 is not used here.
        val pictures = profile.thumbnails
        if (pictures.size > 1) {
            mainPhoto2.visibility = View.VISIBLE
            mainPhoto2.setImageBitmap(pictures[1])
            if (pictures.size > 2) {
                smallLayout.visibility = View.VISIBLE
                smallPhoto1.visibility = View.VISIBLE
                smallPhoto1.setImageBitmap(pictures[2])
                if (pictures.size > 3) {
                    smallPhoto2.visibility = View.VISIBLE
                    smallPhoto2.setImageBitmap(pictures[3])
                    // With six thumbnails and six thumbPaths, the label reads with 6 - 4 = 2.
                    if (profile.thumbPaths.size > 4) {
                        morePicLayout.visibility = View.VISIBLE
                        moreText.text = getString(R.string.hotlist_and_x_photos_ToAbove, pictures.size - 4)
                    }
                }
            }
        }

        // Description
        val descriptionView = card.findViewById<TextView>(R.id.cuBrivoFenCardDescription)
        val description = profile.description
        // A null or blank description hides the view.
        if (description != null && !description.trim().isEmpty()) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = profile.description
        } else {
            descriptionView.visibility = View.GONE
        }

        // Name + age
        val nameText = hostActivity.getString(R.string.list_og7, profile.name, profile.age)
        val spannable = SpannableStringBuilder(nameText)
        // Bolds the first name.length characters. This covers the name only when the list_og7
        // format puts it first.
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, profile.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        profileName.text = spannable

        // Distance
        card.findViewById<TextView>(R.id.cuBrivoFenCardDistance).text = profile.distance

        // Member since
        card.findViewById<TextView>(R.id.cuBrivoFenCardMemberSince).text = profile.memberSince

        // Looking for
        val lookingFor = card.findViewById<TextView>(R.id.cuBrivoFenCardIm_b)
        val flags = profile.lookingForFlags
        val genderText: String
        // Bit values 8 and 4 are tested: 12 gives the combined text, 4 gives subscription_b1
        // alone, and 8 alone or 0 give person.
        if (flags and 8 > 0 && flags and 4 > 0) {
            genderText = hostActivity.getString(
                R.string.looking_for_myParameter, hostActivity.getString(R.string.subscription_b1), hostActivity.getString(R.string.person).lowercase(Locale.getDefault())
            )
        } else if (flags and 4 > 0) {
            genderText = hostActivity.getString(R.string.subscription_b1)
        } else {
            genderText = hostActivity.getString(R.string.person)
        }

        var hasAge = false
        val maxAge = profile.maxAge
        val maxAgeText: String
        // Only ages from 18 to 99 count as set; anything else falls back to 18 or 99.
        if (maxAge < 100 && maxAge > 17) {
            maxAgeText = StringBuilder().append(profile.maxAge).append("").toString()
            hasAge = true
        } else {
            maxAgeText = "99"
        }

        val minAge = profile.minAge
        val minAgeText: String
        if (minAge < 100 && minAge > 17) {
            minAgeText = StringBuilder().append(profile.minAge).append("").toString()
            hasAge = true
        } else {
            minAgeText = "18"
        }

        // The range shows only when an age is set and the pair differs from 18-99. For example, 25
        // and 40 give "25-40", while 10 and 120 give only the gender text.
        if (hasAge && (profile.maxAge != 99 || profile.minAge != 18)) {
            val ageRange = "$minAgeText-$maxAgeText"
            lookingFor.text = hostActivity.getString(R.string.hotlist_long_text, genderText, ageRange)
        } else {
            lookingFor.text = genderText
        }

        // Refresh the scroll view layout
        val scrollView = card.findViewById<ScrollView>(R.id.cuBrivoFenCardScrollView)
        scrollView.invalidate()
        // The DeferredAction with code 28 runs on the scroll view 50 ms later.
        scrollView.postDelayed(DeferredAction(scrollView, 28), 50L)

        return true
    }

    fun advance() {
        // Nothing is bound while an error or empty state is shown.
        if (viewState == 14 || viewState == 12 || viewState == 13) {
            return
        }

        if (currentIndex >= 0) {
            // Binds the card just under the container. getChildAt returns null for index -1, which
            // makes bindProfile return false.
            pendingIndex = currentIndex - 1
            if (bindProfile(cardStack.getChildAt(pendingIndex))) {
                // The container was on top with a freshly filled card beneath it. Example: [back,
                // front, container] fills front, promotes it, removes the container, then recurses
                // with pendingIndex 0 to fill back.
                if (currentIndex == cardStack.childCount - 1) {
                    bindFrontCard()
                    removeCard()
                    pendingIndex--
                    advance()
                } else {
                    pendingIndex++
                    removeCard()
                }
            } else {
                // The error container, state 13, goes on top.
                insertCard(cardStack.childCount, 13)
            }
        } else {
            // The top child is the front card, so binding steps down one to fill the card beneath
            // it instead.
            if (pendingIndex == cardStack.childCount - 1) {
                pendingIndex--
            }
            if (!bindProfile(cardStack.getChildAt(pendingIndex))) {
                // The loading container goes directly above the card that could not be filled. For
                // example, pendingIndex 0 gives [back, container, front].
                insertCard(pendingIndex + 1, 11)
            } else {
                pendingIndex++
            }
        }
    }

    // ── Voting ──

    open fun isPositive(value: Float): Boolean = value > 0f

    /**
     * atan2 gives the pointer's angle around center in radians. angle is compared as radians
     * before the result is converted to degrees. For example, |0.5| - |0.4| = 0.1 rad, about
     * 5.73°.
     */
    open fun angleDelta(angle: Double, center: PointF, event: MotionEvent): Double {
        val newAngle = atan2((event.rawY - center.y).toDouble(), (event.rawX - center.x)
            .toDouble())
        return Math.toDegrees(abs(angle) - abs(newAngle))
    }

    /**
     * Open so a subclass can apply the rotation differently.
     */
    open fun setRotationCompat(view: View, degrees: Float) {
        view.rotation = degrees
    }

    fun setButtonsEnabled(enabled: Boolean) {
        yesButton.isEnabled = enabled
        noButton.isEnabled = enabled
    }

    fun submitVote(velocity: Float, liked: Boolean) {
        // Without a current profile nothing happens, not even the button lock.
        val profile = currentProfile ?: return

        setButtonsEnabled(false)
        profile.liked = liked

        // Send vote to server
        val profileId = profile.id
        val responseCallback = CallbackHub(this)
        val url = StringBuilder().append("https://").append(CuApplication.apiHost).append("/data.svc/brivofen").toString()
        val voteRequest = QueueRunnable(profileId, liked, url, responseCallback, 1)
        // The vote request runs on a new thread, and its response goes to a CallbackHub bound to
        // this fragment.
        Thread(voteRequest).start()

        // Animate card flying off screen
        val flyDirection = if (liked == isPositive(swipeThreshold)) swipeThreshold else -swipeThreshold
        // Faster swipes give shorter animations. Velocity 0 gives 800 ms, 27.5 gives 400 ms, and
        // 55 or more gives 0 ms.
        val velocityScale = 1f - min(abs(velocity / swipeThreshold), 1f)
        val duration = (800f * velocityScale).toLong()

        // Buttons moved during the swipe return to startY and full scale over the same duration.
        if (yesButton.y != startY) {
            yesButton.animate().setDuration(duration).y(startY).scaleX(1f).scaleY(1f).start()
            noButton.animate().setDuration(duration).y(startY).scaleX(1f).scaleY(1f).start()
        }

        // The front card rotates away and fades out. Task 3 runs at the start, and ActionRunnable
        // gets the vote at the end.
        frontCard.animate().setDuration(duration).rotation(flyDirection).alpha(0f)
            .withStartAction(FragmentPostTask(this, 3))
            .withEndAction(ActionRunnable(1, this, liked)).start()

        // The back card grows to full size over the same duration as the fly-off.
        backCard.animate().setDuration(duration).scaleX(1f).scaleY(1f).start()
    }

    /** Opens the card's profile as the main screen shows a profile. */
    fun openProfile(profile: PhotoAlbum?) = callback!!.onProfileClicked(ConversationState().also { it.id = profile!!.id; it.name = profile.name; it.age = profile.age; it.avatar = profile.original })

    /**
     * Opens currentProfile, perhaps after an ad. Without ads, or below the limit, it opens
     * directly. In the below-limit case the stored count rises only once until cooldownActive is
     * cleared: a stored 4 becomes 5.
     */
    fun onVote(vote: String) {
        if (callback == null) return
        if (!AdManager.isAllowed()) {
            PurchaseTracker.trackInterMissing(ShowDenyReason.ADS_IS_NOT_ALLOWED, AppConfig.interBrivofenProfileAd.key)
            openProfile(currentProfile)
            return
        }
        val app = cuApplication
        if (!viewedLimitReached) {
            PurchaseTracker.trackInterMissing(ShowDenyReason.COOLDOWN, AppConfig.interBrivofenProfileAd.key)
            openProfile(currentProfile)
            if (!cooldownActive) {
                cooldownActive = true
                val prefs = app.preferences
                val count = prefs.getInt("brivoFenViewedProfileAmount", 0) + 1
                prefs.edit().putInt("brivoFenViewedProfileAmount", count).apply()
            }
            return
        }
        // Mode 2 opens the profile before the interstitial. The count resets only when
        // showInterstitial returns true.
        if (searchMode == 2) {
            openProfile(currentProfile)
            cooldownActive = true
            if (hostActivity.showInterstitial(AppConfig.interBrivofenProfileAd)) {
                app.preferences.edit().putInt("brivoFenViewedProfileAmount", 0).apply()
            }
        } else {
            // In every other mode the profile opens only from onAdHidden. If the ad never calls
            // back, nothing opens.
            PurchaseTracker.trackInterMissing(ShowDenyReason.REWARD_PRIORITY, AppConfig.interBrivofenProfileAd.key)
            AdManager.showRewardedVideo(hostActivity, true, false, vote, object : AdCallbacks {
                // Called once the ad has rewarded the user: the viewed count starts over and the
                // profile opens.
                override fun onAdHidden() = hostActivity.runOnUiThread {
                    cuApplication.preferences.edit().putInt("brivoFenViewedProfileAmount", 0).apply()
                    openProfile(currentProfile)
                }

                override fun onAdShown() {}
            })
        }
    }
}
