/*
 * Maps bottom navigation taps to sections of the main activity. Each known item logs an analytics
 * event and shows a numbered section. An interstitial configured for that section is shown only
 * when the tap changes the selected item. Tapping the current item again only shows its section
 * again.
 */
package app.main

import app.ads2.Analytics
import android.view.MenuItem
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity
import app.di.AppConfig
import app.analytics.AnalyticsManager
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Handles item selection in the bottom navigation bar.
 */
class BottomNavListener(val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Called when a bottom bar item is selected
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        activity.setNavCheckable(true)
        val id = item.itemId
        // Compared with the activity's last checked id, so the section-change callback and the
        // interstitial fire once per switch and not on reselection.
        val isNewNav = activity.lastCheckedItemId != id
        if (isNewNav) {
            activity.lastCheckedItemId = id
            AnalyticsManager.getInstance().onSectionChanged()
        }
        // Section numbers passed to showSection: feed 1, likes 2, visitors 3, matched 4, profile
        // 5.
        when (id) {
            R.id.nav_likes -> {
                Analytics.logEvent(null, "section_search_clicked")
                activity.showSection(2, null)
                if (isNewNav) activity.showInter(AppConfig.interSearchMenuOpenAd)
            }

            R.id.nav_matched -> {
                Analytics.logEvent(null, "section_notifications_clicked")
                activity.showSection(4, null)
                if (isNewNav) activity.showInter(AppConfig.interNotificationsMenuOpenAd)
            }

            R.id.nav_visitors -> {
                Analytics.logEvent(null, "section_brivoFen_clicked")
                activity.showSection(3, null)
                if (isNewNav) activity.showInter(AppConfig.interBrivofenMenuOpenAd)
            }

            R.id.nav_profile -> {
                Analytics.logEvent(null, "section_messages_clicked")
                activity.showSection(5, null)
                if (isNewNav) activity.showInter(AppConfig.interChatMenuOpenAd)
            }

            R.id.nav_feed -> {
                Analytics.logEvent(null, "section_profile_clicked")
                activity.showSection(1, null)
                if (isNewNav) activity.showInter(AppConfig.interProfileMenuOpenAd)
            }

            else -> return false
        }
        // Returning true lets the view show the item as selected; unknown ids return false above.
        return true
    }
}
