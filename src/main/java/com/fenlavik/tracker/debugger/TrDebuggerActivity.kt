/*
 * Hosts the debugger screens. It inflates its layout, then links the bottom navigation bar and the
 * action bar to one NavController from the nav host fragment, so tabs and Up share navigation
 * state.
 */
package com.fenlavik.tracker.debugger

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.dalralin.android.R
import databinding.ActivityDebuggerBinding

class TrDebuggerActivity : AppCompatActivity() {

    lateinit var binding: ActivityDebuggerBinding
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebuggerBinding.inflate(layoutInflater)
        // Content must be set before the NavController lookup below, because that lookup searches
        // this activity's views.
        setContentView(binding.root)

        // Set up the bottom nav:
        navController = findNavController(R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(binding.bottomNav, navController)

        // Set up the action bar for use with the NavController
        NavigationUI.setupActionBarWithNavController(this, navController)
    }

    /**
     * Falls back to the default Up handling only when the controller cannot navigate up.
     */
    override fun onSupportNavigateUp() = navController.navigateUp() || super.onSupportNavigateUp()
}
