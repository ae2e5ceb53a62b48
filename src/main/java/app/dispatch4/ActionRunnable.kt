/*
 * Runs one deferred UI action, picked by the integer kind, against a target that is cast to the
 * type that kind expects. Kind 1 opens an age spinner, kind 4 builds the notice pager's tabs, kind
 * 22 shows a profile error toast, kind 26 forwards an event to a profile fragment, and kind 27
 * shows a purchase error dialog. Each branch casts target without a check, so a target of the
 * wrong type throws ClassCastException when run.
 */
package app.dispatch4

import android.widget.Spinner
import android.widget.Toast
import com.dalralin.android.R
import com.dalralin.android.profile.ErrorSuccessCallback
import com.dalralin.android.profile.ProfileEditFragment
import com.dalralin.android.profile.ProfileCallbacks
import com.dalralin.android.purchase.PurchaseDismissListener
import com.dalralin.android.purchase.PurchaseErrorListener
import app.di.BaseFragment
import app.di.ActivityPagerAdapter
import app.notice.NoticeListFragment
import app.notice.NoticePageListener
import app.notice.NoticePagerFragment
import app.auth.ui.AgeSelectionFragment
import app.ads.dispatch.DialogClickHandler as DialogAction
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

class ActionRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        // A kind value with no branch does nothing, since the when has no else.
        when (kind) {
            1 -> {
                // performClick opens the spinner's dropdown as if the user had tapped it.
                val ui = (target as AgeSelectionFragment).binding
                (ui.spinner as Spinner).performClick()
            }
            4 -> {
                val fragment = target as NoticePagerFragment
                val viewPager = fragment.viewPager
                // Setup is skipped once the fragment is detached, because getString and
                // childFragmentManager need a host.
                if (fragment.isAdded) {
                    val titles = arrayOf(
                        fragment.getString(R.string.nav_notice),
                        fragment.getString(R.string.notice_tab_chat),
                        fragment.getString(R.string.notice_tab_like),
                        fragment.getString(R.string.notice_tab_visitors)
                    )
                    // Pages pair with titles by index, so tabs 0 to 3 list kinds 2, 4, 8 and 16.
                    val fragmentList = arrayOf<BaseFragment>(
                        NoticeListFragment.newInstance(2),
                        NoticeListFragment.newInstance(4),
                        NoticeListFragment.newInstance(8),
                        NoticeListFragment.newInstance(16)
                    )
                    val pagerChildFragmentManager = fragment.childFragmentManager
                    fragment.pagerAdapter = ActivityPagerAdapter(titles, fragmentList, pagerChildFragmentManager)
                    viewPager.adapter = fragment.pagerAdapter
                    // Tab 2 is the default, set before the page listener is attached.
                    fragment.selectedPosition = 2
                    // A limit of 3 keeps all four pages alive: the current page plus three others.
                    viewPager.offscreenPageLimit = 3
                    viewPager.addOnPageChangeListener(NoticePageListener(fragment))
                    // A value of -1 means no tab was requested, so the pager falls back to tab 2;
                    // any other value goes to selectPage.
                    val initialTabIndex = fragment.pendingPosition
                    if (initialTabIndex == -1) {
                        fragment.selectedPosition = 2
                        viewPager.currentItem = 2
                    } else {
                        fragment.selectPage(initialTabIndex)
                    }
                    // Only when this fragment is the one its host currently shows
                    if (fragment.host.currentFragment == fragment) {
                        fragment.onBecameCurrent()
                    }
                }
            }
            22 -> {
                val fragment = (target as ErrorSuccessCallback).owner as ProfileEditFragment
                // The toast is shown only while the fragment is still attached.
                if (fragment.isAdded) {
                    Toast.makeText(fragment.cuApplication, R.string.profile_error, Toast.LENGTH_SHORT).show()
                }
            }
            26 -> (target as ProfileCallbacks).fragment.handleEvent(22)
            27 -> {
                val listener = target as PurchaseErrorListener
                val activity = listener.activity
                val dialogBuilder = AlertDialogBuilder(activity)
                dialogBuilder.setTitle(R.string.error_title)
                dialogBuilder.setMessage(R.string.purchase_cantConsume_error)
                // Because the dialog can't be cancelled, OK is the only way out. OK runs
                // DialogAction with code 5, and every dismissal reaches PurchaseDismissListener.
                dialogBuilder.setCancelable(false)
                val builder = dialogBuilder.setPositiveButton(android.R.string.ok, DialogAction(activity, 5))
                val dismissListener = PurchaseDismissListener()
                builder.setOnDismissListener(dismissListener)
                builder.show()
            }
            // Kinds 0, 2, 3, 5 to 21, 23 to 25, 28 and any other value stand in
            // ActionRunnableLibraryParts.
        }
    }
}
