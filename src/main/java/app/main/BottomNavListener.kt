package app.main

import app.ads2.Analytics
import android.view.MenuItem
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity
import app.di.AppConfig
import metrics.AnalyticsManager
import p4.d_2

/**
 * Handles item selection in the bottom navigation bar.
 */
class BottomNavListener(val activity: MainActivity) : d_2 {


    /**
     * Called when a bottom bar item is selected
     */
    override fun a(item: MenuItem): Boolean {
        // Items are made checkable before handling so the selection can show, including for ids
        // that return false below.
        activity.setNavCheckable(true)
        val id = item.itemId
        // Reselecting the current item counts as the same navigation: analytics section change and
        // the interstitial are both skipped.
        val isNewNav = activity.lastCheckedItemId != id
        if (isNewNav) {
            activity.lastCheckedItemId = id
            AnalyticsManager.getInstance().onSectionChanged()
        }
        when (id) {
            // Section numbers passed to showSection match the numbers used elsewhere, e.g. 2 for
            // search in MainActivityRunnable.
            R.id.menu_search -> {
                Analytics.logEvent(null, "section_search_clicked")
                activity.showSection(2, null)
                if (isNewNav) activity.showInter(AppConfig.timeAdSearch)
            }

            R.id.menu_notifications -> {
                Analytics.logEvent(null, "section_notifications_clicked")
                activity.showSection(4, null)
                if (isNewNav) activity.showInter(AppConfig.timeAdNotification)
            }

            R.id.menu_hot_or_not -> {
                Analytics.logEvent(null, "section_brivoFen_clicked")
                activity.showSection(3, null)
                if (isNewNav) activity.showInter(AppConfig.timeAdHotNot)
            }

            R.id.menu_messages -> {
                Analytics.logEvent(null, "section_messages_clicked")
                activity.showSection(5, null)
                if (isNewNav) activity.showInter(AppConfig.timeAdMessages)
            }

            R.id.menu_profile -> {
                Analytics.logEvent(null, "section_profile_clicked")
                activity.showSection(1, null)
                if (isNewNav) activity.showInter(AppConfig.timeAdProfile)
            }

            else -> return false
        }
        return true
    }
}
