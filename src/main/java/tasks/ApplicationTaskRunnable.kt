/*
 * Runnable whose kind picks one application task: activating a bonus, showing a bonus error toast,
 * fetching session events or logging a settings email click. Other kind values match no branch of
 * this when, so running the runnable with them does nothing. Failures from fetching or logging are
 * caught and do not reach the thread that runs this.
 */
package tasks

import app.di.SessionStore
import app.dynamite.ColorListHelper
import android.widget.Toast
import com.dalralin.android.CuApplication
import com.dalralin.android.bonus.BonusItem
import com.dalralin.android.bonus.BonusManager
import app.analytics.AnalyticsManager

class ApplicationTaskRunnable(val kind: Int) : Runnable {

    private fun noOp() {}

    private fun doNothing() {}

    override fun run() {
        when (kind) {
            16 -> {
                val manager = BonusManager.getInstance()
                // Takes entry 32 of the manager's bonuses; a null entry or one that is not a
                // BonusItem makes the cast throw.
                manager.activateBonus(manager.bonuses.get(32) as BonusItem)
            }

            17 -> {
                val application = CuApplication.instance
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(AnalyticsManager.getContext(), "Bonus getting error", 0).show()
            }

            18 -> {
                try {
                    // Any exception from the fetch is swallowed silently.
                    SessionStore.getInstance().fetchEvents()
                } catch (e: Exception) {
                }
            }

            19 -> {
                try {
                    val eventName = ArrayList<String>()
                    eventName.add("settings_email_clicked")
                    ColorListHelper.logEvents(eventName)
                } catch (e: Exception) {
                    // Unlike kind 18, a logging failure leaves a stack trace.
                    e.printStackTrace()
                }
            }

            // Kinds 0 to 15, 20 to 28 and any other value (Facebook, billing, AppLovin and BidMachine
            // internals) stand in ApplicationTaskRunnableLibraryParts.
        }
    }
}
