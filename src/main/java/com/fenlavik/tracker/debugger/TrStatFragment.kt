/*
 * Displays text from the settings view model in a scrolling view. The layout is inflated by hand,
 * its single text view is found by ID, and both are wrapped in the scroll binding. After that,
 * each text the flow emits replaces the whole view text.
 */
package com.fenlavik.tracker.debugger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.tracker3.SettingsViewModel
import databinding.ScrollTextBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.dalralin.android.R

class TrStatFragment : Fragment() {
    lateinit var binding: ScrollTextBinding
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the stat layout and bind its single text view
        val view = layoutInflater.inflate(R.layout.tracker_stat, null, false)
        // A missing view fails here, with the resource name in the message, instead of later on
        // first use.
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_stat_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_stat_text))
        // The cast assumes the layout root is a ScrollView; any other root throws
        // ClassCastException.
        binding = ScrollTextBinding(view as ScrollView, textView)
        // Collection is tied to the view lifecycle, so updates stop when the view is destroyed and
        // resume with a fresh binding.
        viewModel.textFlow.onEach { binding.textView.text = it }.launchIn(viewLifecycleOwner.lifecycleScope)
        return binding.root
    }
}
