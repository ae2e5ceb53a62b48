package app.search;

import app.dynamite.ColorListHelper;
import io.bidmachine.u0_2;

/**
 * Coroutine body that logs the welcome offer search click event once per run and returns Unit.
 */
public final class WelcomeOfferClickCoroutine extends ob.i implements wb.n {
    public Object scope;

    @Override
    public final mb.d_2 create(Object obj, mb.d_2 continuation) {
        WelcomeOfferClickCoroutine coroutine = new WelcomeOfferClickCoroutine(2, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WelcomeOfferClickCoroutine) create((Sc.D_2) obj, (mb.d_2) obj2)).invokeSuspend(ib.E_2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Scope is stored by create and not used by the body.
        Sc.D_2 coroutineScope = (Sc.D_2) this.scope;
        nb.a_2 coroutineSingletons = nb.a_2.COROUTINE_SUSPENDED;
        u0_2.V(obj);
        // Any failure while logging is caught and handed on, so the event logging never breaks the
        // caller.
        try {
            ColorListHelper.logEvent(ColorListHelper.createEvent("welcome_offer_search_clicked"));
        } catch (Throwable th) {
            u0_2.x(th);
        }
        return ib.E_2.INSTANCE;
    }

    public WelcomeOfferClickCoroutine(int arity, mb.d_2 continuation) {
        super(arity, continuation);
    }
}
