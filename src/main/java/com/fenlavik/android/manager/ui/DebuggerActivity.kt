/*
 * Hosts the debugger screens. It inflates the layout, ties the nav host's controller to the bottom
 * navigation view and the action bar, and shows a toast when AdManager reports it is not
 * initialized. The action bar's up arrow is sent to back navigation.
 */
package com.fenlavik.android.manager.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import R.AdManager
import com.fenlavik.android.manager.R
import com.fenlavik.android.manager.databinding.ActivityAdaDebuggerBinding

class DebuggerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAdaDebuggerBinding
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdaDebuggerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run after setContentView, because the controller is looked up from the nav host
        // view in the inflated layout.
        configNavController()

        if (!AdManager.isInitialized()) {
            Toast.makeText(this, "Adapter is not initialized!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun configNavController() {
        navController = findNavController(R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(binding.bnvNavigation, navController)
        setupActionBarWithNavController(navController)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home, and consuming it here turns it into a plain
        // back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed();
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
