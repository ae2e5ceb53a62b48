/*
 * A suspending wrapper that sends the splash activity to the registration screen.
 */
package app.di

import com.dalralin.android.SplashActivity

suspend internal fun RegisterFlow(owner: SplashActivity) {
    owner.openScreen(StartScreen.REGISTER)
}
