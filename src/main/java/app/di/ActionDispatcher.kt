package app.di

import android.content.Intent
import androidx.fragment.app.Fragment
import com.dalralin.android.SplashActivity
import com.safedk.android.utils.Logger

/** Runs one of several small callbacks, chosen by [id], on [target]. */
class ActionDispatcher(
    val target: Any?,
    val id: Int,
) : () -> Any? {
    /**
     * The id picks the branch; an id this class does not hold throws IllegalArgumentException, and a
     * target of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? = when (id) {
        // Consent counts as not given until the stored flag has been written.
        0 -> (target as SplashActivity).app.preferences().getBoolean("userGaveConsent", false)
        1 -> target
        2 -> {
            val fragment = target as BaseFragment
            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://app.example/#terms"))
            // The link is opened only if the opener can handle the intent, so a device with no
            // browser skips it silently.
            if (fragment.mAct.canHandleIntent(intent)) {
                startFragmentActivity(fragment, intent)
            }
            // Callbacks that act rather than produce a value return Unit so every branch yields a
            // value.
            Unit
        }
        else -> throw IllegalArgumentException("unknown id $id")
    }

    companion object {
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            // The log line is written before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
