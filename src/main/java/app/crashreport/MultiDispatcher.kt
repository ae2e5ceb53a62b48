package app.crashreport

import app.analytics.AnalyticsManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.arch.core.util.Function
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.photos.AdLoaderState
import com.dalralin.android.CuApplication
import com.dalralin.android.feature.presentation.email.EmailActivity
import com.dalralin.android.purchase.ListPurchaseFragment
import com.dalralin.android.view.VerifyEmailView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.ironsource.gg
import com.ironsource.hg
import com.ironsource.r6
import com.safedk.android.utils.Logger
import io.bidmachine.protobuf.rendering.Rendering
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * One listener for several screens, chosen by kind; the first commit held only this class's
 * imports (its body and the library types they named, which exist in no jar and no file of the
 * tree, were lost). Kind 10: pull to refresh on the profile card (AdLoaderState).
 */
class MultiDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (kind) {
            10 -> (target as AdLoaderState).onRefresh()
        }
    }
}
