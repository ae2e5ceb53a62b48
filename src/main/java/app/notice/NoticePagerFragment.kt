/*
 * Builds the notice section as a fragment. onCreateView inflates the layout and links the tab
 * strip to the pager, and onViewCreated posts ActionRunnable kind 4 to run after layout. Tab
 * requests go through selectPage, which parks the position in pendingPosition while pagerAdapter
 * is still null and otherwise moves the pager. The main screen drives the section through the
 * NavigationCallbacks methods: it hands over its CallbackHub and asks the visible list to refresh.
 */
package app.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.di.ActivityPagerAdapter
import app.callbacks.CallbackHub
import app.di.BaseFragment
import app.di.NavigationCallbacks
import app.dispatch4.ActionRunnable
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity
import com.google.android.material.tabs.TabLayout

/**
 * The main screen's notice section: titled tabs over a pager of the four NoticeListFragment lists
 * (types 2, 4, 8, 16), which ActionRunnable kind 4 builds once the view is laid out.
 */
class NoticePagerFragment : BaseFragment(), NavigationCallbacks, ListEntry {

    /** The main screen's navigation, given when this section is shown; the rows open profiles through it. */
    @JvmField var navigator: CallbackHub? = null

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    /**
     * Null until the pager is built, and selectPage treats null as not ready.
     */
    @JvmField var pagerAdapter: ActivityPagerAdapter? = null
    @JvmField var currentPage = 0
    var selectedPosition = 0
    /** Tab asked for before the pager was built; -1 when none. */
    var pendingPosition = -1

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    val host: MainActivity
        get() = mAct as MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        viewPager = view.findViewById(R.id.viewpager)
        // The tab strip shows the pages' titles once the pager gets its adapter, and picks a page.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post(ActionRunnable(this, 4))
    }

    /** Shows the given tab, or keeps it for when the pager is built. */
    fun selectPage(position: Int) {
        if (pagerAdapter == null) {
            pendingPosition = position
            return
        }
        selectedPosition = position
        currentPage = position
        viewPager.currentItem = position
    }

    /** Shows the tab of the given notice type (2, 4, 8 or 16). */
    fun setControlsVisible(noticeType: Int) {
        // Maps the type to its tab: 8 gives index 2. An unknown type such as 3 gives -1 from
        // indexOf, which is raised to 0, so the first tab shows.
        selectPage(intArrayOf(2, 4, 8, 16).indexOf(noticeType).coerceAtLeast(0))
    }

    /** Called when this section becomes the one shown: the visible tab refreshes. */
    fun onBecameCurrent() {
        // With no adapter, the safe-call chain stops before viewPager is read. An index past the
        // list gives null from getOrNull, and the check below then does nothing.
        val page = pagerAdapter?.fragments?.getOrNull(viewPager.currentItem)
        if (page is NoticeListFragment && page.isAdded) page.onTabShown()
    }

    override fun onItemSelected(callbackHub: CallbackHub) {
        navigator = callbackHub
    }

    /** The main screen asks for fresh data: the visible tab refreshes. */
    override fun onStartAction() = onBecameCurrent()

    override fun onFinish() {}

    override fun goBack(): Boolean = false
}
