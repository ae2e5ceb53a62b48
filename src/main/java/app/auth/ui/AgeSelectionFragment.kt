/*
 * Age step of the registration flow. It offers ages 18 to 99 in a spinner and hands each selection
 * to SpinnerSelectionListener, which stores the age in the model and moves the registration pager
 * on. bindState must run before a selection for that pager step to happen.
 */
package app.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.binding.ActivityHolder
import app.chat.model.UserProfile

class AgeSelectionFragment : RegistrationStepFragment {

    lateinit var binding: ActivityHolder
    /**
     * 82 entries; spinner position p is age 18 + p, so position 7 is age 25.
     */
    val ageOptions = (18..99).toList()
    var firstLoad = true
    var listener: RegisterFragment? = null

    constructor(model: UserProfile) : super(model)

    constructor() : super()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityHolder.inflate(layoutInflater, null, false)
        val adapter = ArrayAdapter(
            requireActivity(),
            android.R.layout.simple_list_item_1,
            ageOptions
        )
        binding.spinner.adapter = adapter
        binding.spinner.setSelection(0)
        binding.spinner.onItemSelectedListener = SpinnerSelectionListener(this)
        return binding.root
    }

    override fun onBack(fromParent: Boolean): Boolean {
        return true
    }

    override fun canContinue(): Boolean {
        return true
    }

    /**
     * firstLoad makes the dropdown open only on the first onReady; post queues the click behind
     * work already pending on the spinner.
     */
    override fun onReady() {
        if (firstLoad) {
            firstLoad = false
            binding.spinner.post { binding.spinner.performClick() }
        }
    }

    override fun bindState(listener: RegisterFragment) {
        this.listener = listener
    }
}
