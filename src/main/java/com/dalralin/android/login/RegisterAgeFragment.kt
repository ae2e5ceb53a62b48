/*
 * Registration step where the user picks an age from a spinner, which is written into the shared
 * user profile. onCreateView builds the spinner, and each selection sets mUserProfile.age and then
 * notifies the MasterDialogInterface callback. When the host reports the fragment as selected, the
 * spinner opens itself a single time. Both isDataEntered and isDataCorrect return true
 * unconditionally.
 */
package com.dalralin.android.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.dalralin.android.databinding.FragmentRegisterAgeCupichatBinding
import app.chat.model.UserProfile

class RegisterAgeFragment : MasterBaseFragment {
    private lateinit var binding: FragmentRegisterAgeCupichatBinding
    private var mCallback: MasterDialogInterface? = null
    private var openSpinner = true
    /**
     * 82 entries starting at 18, so position 0 is 18 and position 81 is 99.
     */
    val ages = List(82) { it + 18 }

    /**
     * This constructor is private, so newInstance is the way to create one with a profile.
     */
    private constructor(userProfile: UserProfile) : super(userProfile)

    constructor() : super()

    companion object {
        fun newInstance(userProfile: UserProfile): RegisterAgeFragment {
            return RegisterAgeFragment(userProfile)
        }
    }

    override fun setMasterDialogListener(callback: MasterDialogInterface) {
        mCallback = callback
    }

    override fun isDataEntered(): Boolean {
        return true
    }

    override fun isDataCorrect(showError: Boolean): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegisterAgeCupichatBinding.inflate(layoutInflater)

        val adapter = ArrayAdapter(mAct, android.R.layout.simple_list_item_1, ages)
        binding.spAge.adapter = adapter
        // The spinner typically reports this initial selection after layout, so the profile can
        // get age 18 without any user input.
        binding.spAge.setSelection(0)
        binding.spAge.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mUserProfile.age = ages[position]
                // onReadyToCheck runs before onAgeSelected, and both are skipped if no callback
                // was set.
                mCallback?.onReadyToCheck()
                mCallback?.onAgeSelected()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }

        return binding.root
    }

    /**
     * openSpinner limits the automatic opening to once per instance, and post queues performClick
     * to run later on the view's thread.
     */
    override fun onFragmentSelected() {
        if (openSpinner) {
            openSpinner = false
            binding.spAge.post {
                binding.spAge.performClick()
            }
        }
    }
}
