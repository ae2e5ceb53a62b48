/*
 * Shows a premium banner dialog for a bitmap, waiting in a coroutine until the activity's
 * lifecycle allows it.
 */
package app.di

import android.graphics.Bitmap
import androidx.lifecycle.withResumed
import com.dalralin.android.MyActivity
import com.dalralin.android.purchase.PremiumBannerFragment
import listeners.ShowPurchaseDialogCallback

class ShowBitmapCoroutine(val activity: MyActivity, val bitmap: Bitmap) {

    // Shows the premium banner once the activity is at least resumed.
    suspend fun show2() {
        activity.lifecycle.withResumed {
            val myActivity = activity
            // The bitmap goes through a static field on the fragment class, set before the
            // fragment is created.
            PremiumBannerFragment.sharedBitmap = bitmap
            val new = PremiumBannerFragment()
            new.viewModel = ShowPurchaseDialogCallback(1, new, myActivity)
            new.show(
                myActivity.supportFragmentManager,
                new.tag
            )
        }
    }
}
