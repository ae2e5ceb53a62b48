/*
 * Base for auth screens: on attach it takes the host as both MyActivity and ProcessorCallback, so
 * a host that is not both fails with a ClassCastException; each resume refreshes the toolbar.
 */
package app.auth.ui

import android.content.Context
import app.auth.FirebaseAuthRepository
import app.auth.AuthService
import app.di.BaseFragment
import com.dalralin.android.MyActivity

abstract class AuthBaseFragment : BaseFragment() {
    lateinit var act: MyActivity
    lateinit var authFragmentCallBack: ProcessorCallback
    val authService = FirebaseAuthRepository.instance


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.act = activity as MyActivity
        this.authFragmentCallBack = act as ProcessorCallback
    }

    override fun onResume() {
        super.onResume()
        act.updateToolbar(true, true)
    }
}
