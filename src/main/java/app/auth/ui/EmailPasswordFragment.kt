/*
 * Backs the email-and-password step of registration. It checks both fields, shows inline errors
 * and, when both are valid, writes the credentials into the SessionStore singleton. onBack(false)
 * only checks, while onBack(true) also clears and sets errors and moves focus. bindState must
 * supply the host RegisterFragment before updateButton can enable or disable the host's next
 * button from canContinue.
 */
package app.auth.ui

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.chat.model.UserProfile
import app.di.SessionStore
import com.dalralin.android.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

class EmailPasswordFragment : RegistrationStepFragment {
    lateinit var emailLayout: TextInputLayout
    /**
     * This stays null until onCreateView runs, and until then onBack and canContinue return false.
     */
    var emailField: EditText? = null
    lateinit var passwordLayout: TextInputLayout
    lateinit var passwordField: EditText
    var host: RegisterFragment? = null

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * remain.
     */
    constructor()

    constructor(userProfile: UserProfile) : super(userProfile)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = View.inflate(context, R.layout.fragment_register_email_password, null).also {
        emailLayout = it.findViewById<View>(R.id.emailLayout) as TextInputLayout
        emailField = it.findViewById<View>(R.id.emailField) as EditText
        passwordLayout = it.findViewById<View>(R.id.passwordLayout) as TextInputLayout
        passwordField = it.findViewById<View>(R.id.passwordField) as EditText

        // Each field gets its own watcher, which is given this fragment and a distinct index: 0
        // for email and 1 for password.
        emailField!!.addTextChangedListener(ErrorClearWatcher(this, 0))
        passwordField.addTextChangedListener(ErrorClearWatcher(this, 1))
        emailField!!.requestFocus()
    }

    override fun onBack(isPager: Boolean): Boolean {
        val emailEditText = emailField ?: return false
        // The trimmed text is written back into the field even when isPager is false, so the
        // visible text changes and the field's TextWatchers fire.
        emailEditText.setText(emailEditText.text.toString().trim())

        if (isPager) {
            // Old errors are cleared first, so only the failures found on this call are shown.
            emailLayout.error = null
            passwordLayout.error = null
        }

        var result = true
        val email = emailEditText.text.toString()
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (isPager) {
                emailLayout.error = getString(R.string.error_invalid_value)
                emailEditText.requestFocus()
            }
            result = false
        }

        val password = passwordField.text.toString()
        // One example of each case: "abc123" passes; "abcdef" fails because it has no digit;
        // "abc12!" fails because symbols are not allowed; any string shorter than 6 or longer than
        // 16 characters fails.
        if (!password.matches(Regex("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}$"))) {
            if (isPager) {
                passwordLayout.error = getString(R.string.registration_password_err)
                // Focus goes to the password only when the email was valid, so the first invalid
                // field always ends up focused.
                if (result) passwordField.requestFocus()
            }
            result = false
        }

        // The store is updated on any successful call, including a silent one with isPager false.
        if (result) {
            SessionStore.getInstance().setUserId(email)
            SessionStore.getInstance().password = password
        }

        return result
    }

    override fun canContinue(): Boolean {
        val emailEditText = emailField ?: return false
        // Only emptiness is checked here, not format, so the next button can be enabled while
        // onBack still returns false.
        return emailEditText.text.toString().isNotEmpty() && passwordField.text.toString().isNotEmpty()
    }

    public override fun onReady() {
        val activity = activity
        if (activity != null && isAdded) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The isAdded guard keeps
            // a detached fragment from reaching for the keyboard.
            val imm = activity.getSystemService("input_method") as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    override fun bindState(host: RegisterFragment) {
        this.host = host
    }

    companion object {
        @JvmStatic
        fun updateButton(fragment: EmailPasswordFragment) {
            // If bindState has not run, host is null and the button is left unchanged.
            val host = fragment.host ?: return
            if (fragment.canContinue()) {
                val btn = host
                (btn.binding.btnNext as MaterialButton).isEnabled = true
            } else {
                val btn = host
                (btn.binding.btnNext as MaterialButton).isEnabled = false
            }
        }
    }
}
