/*
 * Shows the values held by HomeViewModel and lets the user change them. Observers bound to the
 * view lifecycle copy each LiveData value into text views and checkboxes. Listeners send user
 * input either to the view model's toggle methods or straight to AdManager. Observers and
 * listeners are both set in onCreateView, before the view is returned.
 */
package com.fenlavik.android.manager.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import R.AdManager
import com.fenlavik.android.manager.databinding.FragmentAdaHomeBinding

class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModels()

    private lateinit var binding: FragmentAdaHomeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentAdaHomeBinding.inflate(layoutInflater)

        setViewModelObservers()
        setViewListeners()

        return binding.root
    }

    private fun setViewModelObservers() {
        viewModel.generalInfo.observe(viewLifecycleOwner) { info ->
            binding.tvGeneralInfo.text = info
        }
        viewModel.config.observe(viewLifecycleOwner) { config ->
            binding.tvConfig.text = config.toString()
            // A null config leaves all three stub boxes unchecked.
            binding.inConfigTuner.cbStubInter.isChecked = config?.stubInterstitial ?: false
            binding.inConfigTuner.cbStubReward.isChecked = config?.stubRewarded ?: false
            binding.inConfigTuner.cbStubAppOpenAds.isChecked = config?.stubAppOpenAds ?: false
        }
        viewModel.trackerInfo.observe(viewLifecycleOwner) { info ->
            binding.tvTrackerInfo.text = "$info"
        }
        viewModel.userInfo.observe(viewLifecycleOwner) { info ->
            binding.tvUserInfo.text = "$info"
        }
        viewModel.adsAllowed.observe(viewLifecycleOwner) {
            binding.cbAdsAllowed.isChecked = it
        }
    }

    private fun setViewListeners() {
        // These are click listeners, not checked-change listeners, so when the config observer
        // sets isChecked in code it does not call the toggle again and start a loop.
        binding.inConfigTuner.cbStubInter.setOnClickListener { viewModel.toggleStubInter() }
        binding.inConfigTuner.cbStubReward.setOnClickListener { viewModel.toggleStubReward() }
        binding.inConfigTuner.cbStubAppOpenAds.setOnClickListener { viewModel.toggleStubAppOpenAds() }

        binding.btRegisterUserAction.setOnClickListener {
            AdManager.registerUserAction()
        }

        binding.btDebug.setOnClickListener {
            AdManager.showNetworkDebugActivity(activity as Activity)
        }

        // This listener also fires on changes made in code, so when the adsAllowed observer flips
        // the box, the same value is written back to AdManager.
        binding.cbAdsAllowed.setOnCheckedChangeListener { _, isChecked ->
            AdManager.adsAllowed = isChecked
        }
    }
}
