package core

import com.dalralin.android.CuApplication

/**
 * The context whose package info and preferences keep the in-app update state (installed version,
 * time of the last cancelled update prompt).
 */
class UpdatePreferences(val context: CuApplication)
