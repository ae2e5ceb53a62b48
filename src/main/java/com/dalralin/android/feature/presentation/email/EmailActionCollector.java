/*
 * Coroutine body that routes the email view model's action flow to the activity. When started, it
 * takes the view model's actionFlow and hands it to FlowExtKt.a together with the given lifecycle
 * and RESUMED. It wraps the result with a reference to the activity's handleActions method, then
 * passes that and the coroutine scope to k.t. The body returns at once and never suspends.
 */
package com.dalralin.android.feature.presentation.email;

import Sc.D_2;

import Vc.c_2;
import Vc.k;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;

import app.presentation.products.SourceWrapper;

import references.ActionHandlerReference;

import ib.E_2;

import io.bidmachine.u0_2;

import mb.d_2;

import nb.a_2;

import coroutines.internal.i;

import wb.n;

public final class EmailActionCollector extends i implements n {
    public Object coroutineScope;
    public final EmailActivity activity;
    public final Lifecycle lifecycle;

    public EmailActionCollector(EmailActivity activity, Lifecycle lifecycle, d_2 completion) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        super(2, completion);
    }

    @Override
    public final d_2 create(Object p1, d_2 p2) {
        // Each start gets a fresh copy that keeps the same activity and lifecycle. The scope
        // argument p1 is stored in coroutineScope so invokeSuspend can read it.
        EmailActionCollector emailCollectorWrapper = new EmailActionCollector(this.activity, this.lifecycle, p2);
        emailCollectorWrapper.coroutineScope = p1;
        return emailCollectorWrapper;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a new instance for the given scope and runs its body directly, with E_2.INSTANCE
        // as the incoming result.
        return ((EmailActionCollector) create((D_2) p1, (d_2) p2)).invokeSuspend(E_2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        D_2 scope = (D_2) this.coroutineScope;
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        u0_2.V(object);
        int initialInt = EmailActivity.INITIAL_INT;
        // The view model comes from the activity's lazy holder, so it is the activity's own
        // instance rather than a new one.
        EmailViewModel viewModel = (EmailViewModel) this.activity.viewModel.getValue();
        Lifecycle lifecycle = this.lifecycle;
        Lifecycle.State state = Lifecycle.State.RESUMED;
        c_2 actionFlow = FlowExtKt.a(viewModel.actionFlow, lifecycle, state);
        // Refers to EmailActivity.handleActions taking an EmailBaseAction, so each emitted action
        // reaches that method on this activity.
        ActionHandlerReference actionHandler = new ActionHandlerReference(2, this.activity, EmailActivity.class, "handleActions",
                "handleActions(Lcom/dalralin/android/feature/presentation/email/EmailBaseAction;)V", 4, 2);
        k.t(new SourceWrapper(actionFlow, actionHandler, 3), scope);
        return E_2.INSTANCE;
    }
}
