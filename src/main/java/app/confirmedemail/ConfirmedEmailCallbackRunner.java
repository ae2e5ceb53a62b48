/*
 * A no-argument callback that sends one fixed action object to a stored one-argument handler, and
 * always returns Unit. The constructor's int picks the object: 0 sends
 * ConfirmedEmailDismissAction, 1 CallbackAction, 2 NoOpComposable, 3 ChangeEmailAction, and any
 * other value DismissEmailAction. The handler's own return value is dropped.
 */
package app.confirmedemail;

import actions.CallbackAction;

import app.coins.ui.NoOpComposable;

import com.dalralin.android.feature.presentation.email.ChangeEmailAction;
import com.dalralin.android.feature.presentation.email.DismissEmailAction;

import lang.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConfirmedEmailCallbackRunner implements Function0
{
    public final Function1 callback;
    public final int variant;

    public ConfirmedEmailCallbackRunner(Function1 function1, int i)
    {
        this.variant = i;
        this.callback = function1;
    }

    @Override
    public final Object invoke()
    {
        switch (this.variant)
        {
            case 0:
                this.callback.invoke(ConfirmedEmailDismissAction.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(CallbackAction.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(NoOpComposable.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(ChangeEmailAction.INSTANCE);
                return Unit.INSTANCE;
            // Any value outside 0 to 3, negatives included, lands here and sends
            // DismissEmailAction.
            default:
                this.callback.invoke(DismissEmailAction.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
