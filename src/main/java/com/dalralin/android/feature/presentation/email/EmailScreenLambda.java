/*
 * One class serves three composable bodies, chosen by kind. Kind 0 wraps the screen in AppTheme,
 * with content built from a kind-1 lambda. Kind 1 reads the view model's UI state and renders
 * EmailContent with an event callback. Any other kind calls the activity's runStateCombiner again
 * with a new changed mask. The two-argument constructor always gives the default branch, whatever
 * kind is passed, while the byte-marker constructor keeps the kind it is given.
 */
package com.dalralin.android.feature.presentation.email;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.FlowExtKt;

import app.confirmedemail.EventDispatcher;

import ib.E_2;

import theme.ThemeKt;

import wb.k;
import wb.n;

public final class EmailScreenLambda implements n {
    public final int kind;

    public final EmailActivity activity;

    public EmailScreenLambda(EmailActivity activity, int kind) {
        // this constructor always builds the restart variant
        this.kind = 2;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        EmailActivity emailActivity = this.activity;
        int i = this.kind;
        Composer composer = (Composer) p1;
        Integer integer = (Integer) p2;
        switch (i) {
            case 0: {
                int num = integer;
                int initialInt = EmailActivity.INITIAL_INT;
                // This uses the same mask test as the other composable bodies: mask 2 gives
                // arguments 0 and false, and only one outcome runs the theme, with composer.E
                // handling the other.
                if (composer.q(num & 1, (num & 3) != 2)) {
                    // The byte-marker constructor is used here so the nested lambda really gets
                    // kind 1; the two-argument constructor would force kind 2 and loop back into
                    // runStateCombiner.
                    ThemeKt.AppTheme(ComposableLambdaKt.b(-1374032094, new EmailScreenLambda(emailActivity, 1, (byte) 0), composer), composer, 6);
                } else {
                    composer.E();
                }
                return E_2.INSTANCE;
            }
            case 1: {
                int num2 = integer;
                int initialInt = EmailActivity.INITIAL_INT;
                if (composer.q(num2 & 1, (num2 & 3) != 2)) {
                    emailActivity.runStateCombiner(0, composer);
                    ViewModelLazy emailViewModel = emailActivity.viewModel;
                    // The UI state is the value obtained from the view model's readOnlyUiState
                    // through FlowExtKt.a with this composer, read at this composition.
                    EmailStateUi uiState = (EmailStateUi) FlowExtKt.a(((EmailViewModel) emailViewModel.getValue()).readOnlyUiState, composer).getValue();
                    EmailViewModel viewModel = (EmailViewModel) emailViewModel.getValue();
                    boolean changed = composer.A(viewModel);
                    Object obj = composer.y();
                    // The dispatcher is kept in the composer's slot. A new one is built and stored
                    // only when composer.A(viewModel) is true or the slot read by composer.y holds
                    // Composer.Companion.a. Otherwise the stored object is reused, so EmailContent
                    // receives the same callback across recompositions.
                    if (changed || obj == Composer.Companion.a) {
                        // It refers to dispatchEvent on this view model, taking an EmailEvent.
                        EventDispatcher eventDispatcher = new EventDispatcher(1, viewModel, EmailViewModel.class, "dispatchEvent", "dispatchEvent(Lcom/dalralin/android/feature/presentation/email/EmailEvent;)V", 0, 2);
                        composer.r(eventDispatcher);
                        obj = eventDispatcher;
                    }
                    EmailScreenKt.EmailContent(uiState, (k) obj, composer, 0);
                } else {
                    composer.E();
                }
                return E_2.INSTANCE;
            }
            default: {
                int initialInt = EmailActivity.INITIAL_INT;
                // The mask from RecomposeScopeImplKt.a(1) becomes the changed argument of the
                // repeated runStateCombiner call.
                int updatedChanged2 = RecomposeScopeImplKt.a(1);
                emailActivity.runStateCombiner(updatedChanged2, composer);
                return E_2.INSTANCE;
            }
        }
    }

    public EmailScreenLambda(EmailActivity activity, int kind, byte marker) {
        this.kind = kind;
        this.activity = activity;
    }
}
