package com.fenlavik.android.manager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ads5.AdapterLog
import com.fenlavik.android.manager.databinding.FragmentAdaLogBinding

class LogFragment : Fragment() {

    /**
     * Scoped to this fragment, so the ViewModel and its LiveData outlive view re-creation; new
     * observers get the latest values again.
     */
    private val viewModel by viewModels<LogViewModel>()
    private lateinit var binding: FragmentAdaLogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAdaLogBinding.inflate(layoutInflater)
        setViewModelObservers()
        return binding.root
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and never
     * touch a stale binding.
     */
    private fun setViewModelObservers() {
        // Newest line is prepended so it shows at the top
        viewModel.lastLine.observe(viewLifecycleOwner, { binding.tvLog.text = "$it\n${binding.tvLog.text}" })
        // Replaces the whole text with every line logged so far, each followed by a newline. The
        // view model's list holds only the lines logged before it was created, so a view created
        // again later reads the log's history itself.
        viewModel.allLines.observe(viewLifecycleOwner, { _ ->
            val content = buildString {
                AdapterLog.logHistory.toList().forEach {
                    append(it)
                    append("\n")
                }
            }
            binding.tvLog.text = content
        })
    }
}
