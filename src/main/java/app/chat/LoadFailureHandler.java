package app.chat;

import io.bidmachine.u0_2;

/**
 * Shared failure callback for flow catch blocks. It logs the throwable and absorbs it.
 */
public final class LoadFailureHandler extends ob.i implements wb.o_2 {
    public Throwable failture;
    public final int stage;
    /**
     * The stage picks the log message. Only stage 2 logs a different message. Values above 10
     * behave like 11.
     */
    public LoadFailureHandler(int arity, mb.d_2 continuation, int stage) {
        super(arity, continuation);
        this.stage = stage;
    }

    @Override
    public final Object invoke(Object inFlow, Object p1, Object p2) {
        switch (stage) {
            case 0:
                LoadFailureHandler handler = new LoadFailureHandler(3, (mb.d_2) p2, 0);
                handler.failture = (Throwable) p1;
                return handler.invokeSuspend(ib.E_2.INSTANCE);
            case 1:
                LoadFailureHandler handler2 = new LoadFailureHandler(3, (mb.d_2) p2, 1);
                handler2.failture = (Throwable) p1;
                return handler2.invokeSuspend(ib.E_2.INSTANCE);
            case 2:
                LoadFailureHandler handler3 = new LoadFailureHandler(3, (mb.d_2) p2, 2);
                handler3.failture = (Throwable) p1;
                return handler3.invokeSuspend(ib.E_2.INSTANCE);
            case 3:
                LoadFailureHandler handler4 = new LoadFailureHandler(3, (mb.d_2) p2, 3);
                handler4.failture = (Throwable) p1;
                return handler4.invokeSuspend(ib.E_2.INSTANCE);
            case 4:
                LoadFailureHandler handler5 = new LoadFailureHandler(3, (mb.d_2) p2, 4);
                handler5.failture = (Throwable) p1;
                return handler5.invokeSuspend(ib.E_2.INSTANCE);
            case 5:
                LoadFailureHandler handler6 = new LoadFailureHandler(3, (mb.d_2) p2, 5);
                handler6.failture = (Throwable) p1;
                return handler6.invokeSuspend(ib.E_2.INSTANCE);
            case 6:
                LoadFailureHandler handler7 = new LoadFailureHandler(3, (mb.d_2) p2, 6);
                handler7.failture = (Throwable) p1;
                return handler7.invokeSuspend(ib.E_2.INSTANCE);
            case 7:
                LoadFailureHandler handler8 = new LoadFailureHandler(3, (mb.d_2) p2, 7);
                handler8.failture = (Throwable) p1;
                return handler8.invokeSuspend(ib.E_2.INSTANCE);
            case 8:
                LoadFailureHandler handler9 = new LoadFailureHandler(3, (mb.d_2) p2, 8);
                handler9.failture = (Throwable) p1;
                return handler9.invokeSuspend(ib.E_2.INSTANCE);
            case 9:
                LoadFailureHandler handler10 = new LoadFailureHandler(3, (mb.d_2) p2, 9);
                handler10.failture = (Throwable) p1;
                return handler10.invokeSuspend(ib.E_2.INSTANCE);
            case 10:
                LoadFailureHandler handler11 = new LoadFailureHandler(3, (mb.d_2) p2, 10);
                handler11.failture = (Throwable) p1;
                return handler11.invokeSuspend(ib.E_2.INSTANCE);
            default:
                LoadFailureHandler handler12 = new LoadFailureHandler(3, (mb.d_2) p2, 11);
                handler12.failture = (Throwable) p1;
                return handler12.invokeSuspend(ib.E_2.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (stage) {
            case 0:
                nb.a_2 suspended = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                // The error is only logged. It is not rethrown, so the flow completes normally
                // after a load failure.
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 1:
                nb.a_2 suspended1 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 2:
                nb.a_2 suspended2 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load products");
                return ib.E_2.INSTANCE;
            case 3:
                nb.a_2 suspended3 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 4:
                nb.a_2 suspended4 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 5:
                nb.a_2 suspended5 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 6:
                nb.a_2 suspended6 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 7:
                nb.a_2 suspended7 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 8:
                nb.a_2 suspended8 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 9:
                nb.a_2 suspended9 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            case 10:
                nb.a_2 suspended10 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
            default:
                nb.a_2 suspended11 = nb.a_2.COROUTINE_SUSPENDED;
                u0_2.V(obj);
                od.d_2.a.d(this.failture, "Could not load data");
                return ib.E_2.INSTANCE;
        }
    }
}
