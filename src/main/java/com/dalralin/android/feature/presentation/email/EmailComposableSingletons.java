/*
 * Holds two composable lambdas that are created once, when the class loads. Each is a
 * ComposableLambdaImpl with a fixed integer key, wrapping content from ButtonContent or
 * CoinsContent.
 */
package com.dalralin.android.feature.presentation.email;

import app.ui.ButtonContent;

import coins.CoinsContent;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class EmailComposableSingletons {
    public static final EmailComposableSingletons INSTANCE = new EmailComposableSingletons();

    /**
     * Because it is created eagerly in a static field, every caller shares this one lambda object.
     */
    public static final ComposableLambdaImpl firstLambda = new ComposableLambdaImpl(
            899121204,
            new ButtonContent(11),
            false);

    public static final ComposableLambdaImpl secondLambda = new ComposableLambdaImpl(
            -1264381527,
            new CoinsContent((byte) 0, 20),
            false);
}
