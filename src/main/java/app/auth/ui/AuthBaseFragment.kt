package app.auth.ui

import android.content.Context
import app.analytics.AnalyticsManager
import app.auth.AuthService
import app.di.BaseFragment
import com.dalralin.android.MyActivity

abstract class AuthBaseFragment : BaseFragment() {
    private lateinit var act: MyActivity
    private lateinit var authFragmentCallBack: ProcessorCallback
    /**
     * Resolved when the fragment is constructed, so the service must exist before any auth
     * fragment is created.
     */
    val authService = AnalyticsManager.getInstance().authService.value as AuthService

    fun getAct() = act

    fun getAuthFragmentCallBack() = authFragmentCallBack


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MyActivity that also implements ProcessorCallback; any other host
        // fails with a cast exception here.
        this.act = activity as MyActivity
        this.authFragmentCallBack = getAct() as ProcessorCallback
    }

    override fun onResume() {
        super.onResume()
        getAct().updateToolbar(true, true)
    }
}
