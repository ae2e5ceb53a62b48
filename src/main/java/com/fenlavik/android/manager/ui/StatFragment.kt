/*
 * Shows counter text: the fragment inflates its layout, then observes the view model's stat string
 * and copies each new value into tvStat.
 */
package com.fenlavik.android.manager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.fenlavik.android.manager.databinding.FragmentAdaStatBinding

class StatFragment : Fragment() {

    private val viewModel: StatViewModel by viewModels()
    private lateinit var binding: FragmentAdaStatBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAdaStatBinding.inflate(layoutInflater)
        // Must follow inflation, because the observer writes to binding; observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        setViewModelObservers()
        return binding.root
    }

    private fun setViewModelObservers() {
        viewModel.stat.observe(viewLifecycleOwner) { stat ->
            binding.tvStat.text = stat
        }
    }
}
