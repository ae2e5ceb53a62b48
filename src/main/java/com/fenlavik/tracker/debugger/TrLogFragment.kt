package com.fenlavik.tracker.debugger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.tracker3.LogViewModel
import com.dalralin.android.R
import databinding.ScrollTextBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tracking.Tracker

/**
 * Shows the log text and offers a clear action in the options menu.
 */
class TrLogFragment : Fragment() {
    lateinit var binding: ScrollTextBinding
    private val viewModel: LogViewModel by viewModels()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.log_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the log layout and bind its single text view
        val view = layoutInflater.inflate(R.layout.tracker_log, null, false)
        // A missing text view fails fast here instead of later inside a flow collector.
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_log_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_log_text))
        binding = ScrollTextBinding(view as ScrollView, textView)

        // logFlow appends chunks while logState replaces the whole text with every line logged so
        // far: the view model's list holds only the lines logged before it was created, so a view
        // created again later reads the tracker's log itself.
        viewModel.logFlow.onEach { binding.textView.append("$it\n") }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.logState.onEach { binding.textView.text = Tracker.messages.toList().joinToString("\n", postfix = "\n") }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Without this the fragment never receives onCreateOptionsMenu, so the clear item would
        // not appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.clear) {
            // Clearing goes through Tracker with an empty message rather than touching the text
            // view directly; the screen only changes if that reaches the view model's flows.
            Tracker.logInfo("")
        }

        return super.onOptionsItemSelected(item)
    }
}
