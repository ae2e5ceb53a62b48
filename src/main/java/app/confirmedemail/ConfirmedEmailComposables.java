/*
 * Holds a singleton instance and one shared composable lambda, built once when the class loads
 * around a ButtonContent of variant 1.
 */
package app.confirmedemail;

import app.ui.ButtonContent;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ConfirmedEmailComposables
{
    public static final ConfirmedEmailComposables INSTANCE = new ConfirmedEmailComposables();

    public static final ComposableLambdaImpl confirmedEmailLambda = new ComposableLambdaImpl(
            -582706325,
            new ButtonContent(1),
            false);
}
