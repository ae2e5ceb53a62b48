package app.di

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.dispatch3.Observable
import app.analytics.AnalyticsManager
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity

abstract class BaseFragment : Fragment() {

    lateinit var mAct: MyActivity
    /** The host activity as the Java fragments and their helpers read it; the same as mAct. */
    @JvmField
    var activity: MyActivity? = null
    var rootLayout: ConstraintLayout? = null
    @JvmField val cuApplication: CuApplication = AnalyticsManager.appContext()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws unless the host activity is a MyActivity.
        mAct = getActivity() as MyActivity
        this.activity = mAct
        val activity: AppCompatActivity = mAct
        val locale = activity.resources.configuration.locale
        val localeToUse = cuApplication.getPrefs().getString("language", null)
        // Re-applies the stored locale when the activity uses another language.
        if (localeToUse != null && locale.isO3Language != localeToUse) cuApplication.applyLanguage(localeToUse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var view: View? = view
        val layout: ConstraintLayout? = rootLayout
        // A non-null rootLayout takes the inset callback in place of the fragment's root view.
        if (layout != null) view = layout
        // Insets are handled only when the activity is not in compact mode.
        if (!mAct.isCompact) {
            ViewCompat.setOnApplyWindowInsetsListener(view!!, Observable(12))
        }
    }

    open fun onVisible() {
        // Chat and profile photo screens hide the bottom navigation; every other screen shows it.
        val isChat = hidesBottomNav()
        mAct.setBottomNavVisible(!isChat)
        // Marks this fragment current before the banner refresh so the banner sees it.
        cuApplication.currentFragment = this
        val activity = mAct
        // Only MainActivity has a banner slot; MyActivity's updateBanner does nothing.
        activity.updateBanner()
    }

    /** Chat and profile photo screens answer true: they hide the bottom navigation. */
    open fun hidesBottomNav(): Boolean = false

    open fun onHidden() {}

    open fun onRefresh() {}

    open fun onReady() {}

    /** Called when the section shown is chosen again. */
    open fun onReselected() {}

    /** Brings the fragment's content back to its start; tabs with a list override it. */
    open fun scrollToTop() {}
}
