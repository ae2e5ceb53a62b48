/*
 * Text watcher shared by auth and feedback inputs; mode picks how it reacts after each edit.
 */
package app.auth.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import app.feedback.ReasonFragment

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class AuthTextWatcher(
    private val fragment: Fragment,
    private val mode: Int
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Modes 0 and 1 clear the email or password error on an EmailLoginFragment. Any other mode
        // expects a ReasonFragment and enables mBinding.d only while the text is non-empty. A
        // fragment of the wrong type for its mode throws on the cast.
        when (mode) {
            0 -> {
                val main = fragment as EmailLoginFragment
                main.emailLayout.error = null
            }
            1 -> {
                val main = fragment as EmailLoginFragment // password
                main.passwordLayout.error = null
            }
            else -> {
                val main = fragment as ReasonFragment
                main.mBinding.d.isEnabled = s.isNotEmpty()
            }
        }
    }
}
