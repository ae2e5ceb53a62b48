/*
 * Registration step where the user picks an age from 18 to 99 in a spinner, and the choice is
 * written into the shared user profile. Each selection notifies the callback set through
 * setMasterDialogListener, first onReadyToCheck and then onAgeSelected. The first time the step
 * becomes selected, the spinner opens by itself, and it does this once per instance. The step
 * always reports its data as entered and correct, because every spinner position is a valid age.
 */
package com.dalralin.android.login.new_flow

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
	/**
	 * Spinner position i maps to age 18 + i, so position 0 is 18 and position 81 is 99.
	 */
	private val ages: List<Int> = (18..99).toList()
	/**
	 * Cleared on the first onFragmentSelected so the automatic opening is not repeated.
	 */
	private var openSpinner = true

	private var mCallback: MasterDialogInterface? = null

	private constructor(userProfile: UserProfile) : super(userProfile)

	constructor() : super()

	fun getAges(): List<Int> {
		return ages
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FragmentRegisterAgeCupichatBinding.inflate(layoutInflater)

		val adapter = ArrayAdapter<Int>(mAct, android.R.layout.simple_list_item_1, ages)
		binding.spAge.adapter = adapter
		binding.spAge.setSelection(0)

		binding.spAge.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(
				parent: AdapterView<*>?,
				view: View?,
				position: Int,
				id: Long
			) {
				// For example, position 5 stores age 23; if no callback is set yet, only the
				// profile changes.
				mUserProfile.age = getAges()[position]
				mCallback?.onReadyToCheck()
				mCallback?.onAgeSelected()
			}

			override fun onNothingSelected(parent: AdapterView<*>?) {}
		}
		return binding.root
	}

	override fun onFragmentSelected() {
		if (openSpinner) {
			openSpinner = false
			// Posting puts the click on the view's message queue instead of running it during the
			// selection call.
			binding.spAge.post {
				binding.spAge.performClick()
			}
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

	companion object {
		fun newInstance(userProfile: UserProfile): RegisterAgeFragment {
			return RegisterAgeFragment(userProfile)
		}
	}
}
