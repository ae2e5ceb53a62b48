/*
 * Shows two agreement checkboxes with clickable link text and enables Continue only while both are
 * checked. Every tap on a checkbox or the button registers a user action with the application
 * first. Continue saves true under "PREF_AGREE_WITH_TERMS" in the session's user preferences and
 * finishes the host activity.
 */
package com.dalralin.android.profile.terms

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralin.android.CuApplication
import com.dalralin.android.MyFragment
import com.dalralin.android.R
import app.di.SessionStore
import com.dalralin.android.databinding.FragmentTermsBinding

class TermsFragment : MyFragment() {

    private lateinit var mBinding: FragmentTermsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the view is attached only when returned.
        mBinding = FragmentTermsBinding.inflate(layoutInflater)

        mBinding.cbAgreeWithTerms.setOnClickListener {
            CuApplication.get().registerUserAction()
            checkButtonState()
        }

        mBinding.cbAgreeWithPolicy.setOnClickListener {
            CuApplication.get().registerUserAction()
            checkButtonState()
        }

        mBinding.btnContinue.setOnClickListener {
            CuApplication.get().registerUserAction()
            // apply() writes asynchronously, so finish() runs without waiting for the write.
            SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).apply()
            mAct.finish()
        }

        // styled resource text keeps its link spans
        mBinding.tvAgreeWithTerms.setText(R.string.termsCupichat_agreeWithTerms_action)
        mBinding.tvAgreeWithPolicy.setText(R.string.termsCupichat_agreeWithPolicy_action)
        // LinkMovementMethod is what makes the link spans respond to taps.
        mBinding.tvAgreeWithTerms.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreeWithPolicy.movementMethod = LinkMovementMethod.getInstance()

        // Sets the starting state, so the button begins disabled unless both boxes are already
        // checked.
        checkButtonState()

        return mBinding.root
    }

    private fun checkButtonState() {
        mBinding.btnContinue.isEnabled = mBinding.cbAgreeWithTerms.isChecked && mBinding.cbAgreeWithPolicy.isChecked
    }

    companion object {
        fun newInstance() = TermsFragment()
    }
}
