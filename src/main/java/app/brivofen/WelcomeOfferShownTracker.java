package app.brivofen;

import Sc.D_2;

import ib.E_2;

import io.bidmachine.u0_2;

import tracking.EventTracker;

/**
 * Coroutine body that sends the welcome-offer-shown event exactly once per start.
 */
public final class WelcomeOfferShownTracker extends ob.i implements wb.n {

    public Object coroutineScope;

    public WelcomeOfferShownTracker(int arity, mb.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final mb.d_2 create(Object coroutineScope, mb.d_2 completion) {

        final WelcomeOfferShownTracker tracker = new WelcomeOfferShownTracker(2, completion);
        tracker.coroutineScope = coroutineScope;

        return tracker;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {

        final WelcomeOfferShownTracker tracker = (WelcomeOfferShownTracker) this.create((D_2) scope, (mb.d_2) completion);

        // invoke builds a fresh instance with the given scope and runs it right away.
        return tracker.invokeSuspend(E_2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        D_2 coroutineScope = (D_2) this.coroutineScope;
        nb.a_2 suspended = nb.a_2.COROUTINE_SUSPENDED;
        u0_2.V(result);

        // Any failure is caught and handed to u0_2.x, so a failed send does not reach the caller.
        try {

            EventTracker.send(EventTracker.event("welcome_offer_brivofen_shown"));
        }
        catch (Throwable ex) {

            u0_2.x(ex);
        }

        return E_2.INSTANCE;
    }
}
