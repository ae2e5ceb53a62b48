/*
 * Shows the safety screen as a single fragment in the shared help layout, with the toolbar as its
 * action bar; its Up arrow takes the same path as the back button.
 */
package com.dalralin.android.profile.safety

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.dalralin.android.MyActivity
import com.dalralin.android.R

/**
 * Hosts [SafetyFragment] under a toolbar with an Up arrow, the way HelpActivity hosts the help
 * screen.
 */
class SafetyActivity : MyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        // A restored fragment is re-added by the fragment manager, so a new one is made only on
        // a first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_singleFragment, SafetyFragment.newInstance())
                .commit()
        }

        // The toolbar lives in the layout, so it can only be found after setContentView;
        // supportActionBar stays null until this call, which is why the title and Up arrow are set
        // afterwards.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.safety_online_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Goes through the back dispatcher, so any registered back callback runs first, as it
            // would for the system back button.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** Read by callers before they start this screen; it is started as a standard activity. */
        @JvmField
        var launchMode = 0

        /**
         * Builds a plain explicit intent with no flags or extras.
         */
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, SafetyActivity::class.java)
    }
}
