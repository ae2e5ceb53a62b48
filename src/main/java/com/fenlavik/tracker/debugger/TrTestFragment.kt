/*
 * Offers test controls. It reflects three view model flows in the UI and gives each button a
 * TestClickListener built from this fragment and a fixed integer code. The config flow sets three
 * checkable views, the state flow fills the debug text, and each event shows as a short toast. All
 * collectors run in the view lifecycle scope, so they stop when the view is destroyed.
 */
package com.fenlavik.tracker.debugger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.tracker3.TestClickListener
import app.tracker3.TrackerViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import testbinding.FragmentTestBinding

class TrTestFragment : Fragment() {
    lateinit var binding: FragmentTestBinding
    val viewModel: TrackerViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        binding = FragmentTestBinding.inflate(layoutInflater)

        // Exactly one of the three views is checked for modes 0 to 2; any other mode unchecks all
        // three.
        viewModel.config.onEach { mode ->
            binding.paused.isChecked = mode == 0
            binding.visible.isChecked = mode == 1
            binding.expired.isChecked = mode == 2
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.stateFlow.onEach { binding.debugText.text = it }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.eventFlow.onEach {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The event buttons send codes 0 and 5 to 11, and isLoaded sends 4. The three mode views
        // send 1 to 3, which is one more than each mode value (0 to 2) that checks them.
        binding.run {
            loadAttempted       .setOnClickListener(TestClickListener(this@TrTestFragment, 0))
            impressed           .setOnClickListener(TestClickListener(this@TrTestFragment, 5))
            clicked             .setOnClickListener(TestClickListener(this@TrTestFragment, 6))
            rewarded            .setOnClickListener(TestClickListener(this@TrTestFragment, 7))
            rendered            .setOnClickListener(TestClickListener(this@TrTestFragment, 8))
            destroyed           .setOnClickListener(TestClickListener(this@TrTestFragment, 9))
            shown               .setOnClickListener(TestClickListener(this@TrTestFragment, 10))
            loadingStarted      .setOnClickListener(TestClickListener(this@TrTestFragment, 11))

            paused              .setOnClickListener(TestClickListener(this@TrTestFragment, 1))
            visible             .setOnClickListener(TestClickListener(this@TrTestFragment, 2))
            expired             .setOnClickListener(TestClickListener(this@TrTestFragment, 3))

            isLoaded            .setOnClickListener(TestClickListener(this@TrTestFragment, 4))

            // This view gets a fixed query-style string rather than a click listener.
            closed              .setText("utm_source=google-play&utm_medium=organic")
        }

        return binding.root
    }
}
