/*
 * Handles a dialog button press by source: 0 records satisfaction and starts rating, 1 approves
 * and shows a rewarded video, 2 opens a conversation by a typed public id, 3 checks a debug code,
 * and any other value stores a profile choice. What data and id hold changes with each source, and
 * each branch casts them, so a mismatched pair throws ClassCastException.
 */
package app.di

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.EditText
import android.widget.Toast
import R.AdManager
import app.ads2.Analytics
import app.ads5.AdEvent
import app.ads5.AdFormat
import app.ads5.AnalyticsEvent
import applog.AppLog
import app.host.ActivityHolder
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity
import com.dalralin.android.main.MainActivity
import com.dalralin.android.profile.ProfileEditFragment
import app.chat.model.ConversationState

class DialogActionListener(val source: Int, val data: Any?, val id: Any?) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (source) {
            0 -> {
                Analytics.logEvent(null, "rate_enjoyAppYes_clicked")
                val reviewPrefs = ReviewPrefs.getInstance()
                reviewPrefs.satisfiedTime = System.currentTimeMillis()
                // The field and the stored preference get the same timestamp, so the in-memory
                // value and the saved one agree.
                reviewPrefs.prefs.edit().putLong("satisfiedTime", reviewPrefs.satisfiedTime)
                    .apply()
                (data as MyActivity)
                    .rate(id as String)
            }
            1 -> {
                val activity: Activity = data as Activity
                AdManager.logAdEvent(AdEvent(AnalyticsEvent.MANAGER_REWARD_APPROVE_DIALOG_OK))
                val adapter = AdManager.adapter
                if (adapter != null) {
                    adapter.activityHolder = ActivityHolder(7, activity, id as String?)
                }
                if (adapter != null) {
                    adapter.showAd(activity, AdFormat.REWARDED_VIDEO)
                }
                // Falls back to the app's default preferences file, named after the package name
                // plus _preferences and opened with mode 0 (private), and caches it on AdManager
                // for later calls.
                var prefs: SharedPreferences? = AdManager.prefs
                if (prefs == null) {
                    val context: Context = activity.applicationContext
                    prefs = context.getSharedPreferences(context.packageName + "_preferences", 0)
                }
                AdManager.prefs = prefs
                prefs!!.edit().putBoolean("rewardedVideoApproved", true).apply()
            }
            2 -> {
                val context: Context? = data as Context?
                if (context is MainActivity) {
                    // The conversation state carries the text typed into the EditText passed as
                    // id.
                    val args = ConversationState().apply { publicId = (id as EditText).text.toString() }
                    context.showSection(10, args)
                } else {
                    Toast.makeText(context, "Call it from MainActivity", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                val debugCodeTxt = (data as EditText?)!!.text.toString()
                // Only an exact match with the configured code turns debug on; any other text does
                // nothing.
                if (debugCodeTxt == AppConfig.debugCode) {
                    CuApplication.isDebugEnabled = true
                    AppLog.instance.log("Debug mode is ON")
                    Toast.makeText(id as Activity?, "Debug mode is ON", 0).show()
                    (id as Activity).recreate()
                }
            }
            else -> {
                (data as ProfileEditFragment).selectedIndex = which
                (data as ProfileEditFragment).pendingText = (id as Array<String>)[which]
            }
        }
    }
}
