/*
 * Shows version and build details. When its view is created, it inflates the home layout and
 * attaches an updater object to each of four view model flows, passing this fragment to every
 * updater.
 */
package com.fenlavik.tracker.debugger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.tracker3.HomeAppDataTextUpdater
import app.tracker3.HomeFirstInitTextUpdater
import app.tracker3.HomeSdkDataTextUpdater
import app.tracker3.HomeSdkStateTextUpdater
import app.tracker3.VersionInfoViewModel
import homebinding.FragmentHomeBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TrHomeFragment : Fragment() {
    lateinit var binding: FragmentHomeBinding
    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * but is cleared when the fragment is removed.
     */
    private val viewModel: VersionInfoViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(layoutInflater)

        // Each collector runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. A new updater is attached when onCreateView runs again, and the binding is
        // assigned before any collection starts.
        viewModel.versionFlow.onEach(HomeFirstInitTextUpdater(this)).launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.buildInfoFlow.onEach(HomeSdkStateTextUpdater(this)).launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.dataFlow.onEach(HomeSdkDataTextUpdater(this)).launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.googlePlayDataFlow.onEach(HomeAppDataTextUpdater(this)).launchIn(viewLifecycleOwner.lifecycleScope)

        return binding.root
    }
}
