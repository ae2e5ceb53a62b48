/*
 * Shows a screen whose content comes from a navigation host, with the toolbar acting as the action
 * bar so its title and up arrow follow the navigation controller.
 */
package com.dalralin.android.firebase_auth.ui

import android.os.Bundle

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI

import com.dalralin.android.MyActivity
import com.dalralin.android.R

import databinding.ActivityAuthDebuggerBinding

class AuthDebuggerActivity : MyActivity() {

    private lateinit var binding: ActivityAuthDebuggerBinding
    private lateinit var navController: NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthDebuggerBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        onContentViewSet()
        setSupportActionBar(binding.toolbar)
        // The layout must hold a NavHostFragment under navHostAuth, or this cast throws;
        // navController has to be set before up navigation can run.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostAuth)
                as NavHostFragment
        navController = navHostFragment.navController
        NavigationUI.setupActionBarWithNavController(this, navController)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up first pops the navigation graph's own stack, and the default handling runs only when
        // that stack has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
