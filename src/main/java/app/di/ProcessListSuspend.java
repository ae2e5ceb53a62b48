/*
 * A coroutine block that runs ColorListHelper.process on one list when invoked and finishes
 * without suspending.
 */
package app.di;

import java.util.List;

import app.dynamite.ColorListHelper;

public final class ProcessListSuspend extends ob.i implements wb.n {
    public Object value;
    public final List list;

    public ProcessListSuspend(List list, mb.d_2 continuation) {
        super(2, continuation);
        this.list = list;
    }

    @Override
    public final mb.d_2 create(Object obj, mb.d_2 continuation) {
        // Each create makes a fresh block for the same list and keeps the first argument it was
        // given in value.
        ProcessListSuspend processListSuspend = new ProcessListSuspend(this.list, continuation);
        processListSuspend.value = obj;
        return processListSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProcessListSuspend processListSuspend = (ProcessListSuspend) create((Sc.D_2) obj, (mb.d_2) obj2);
        ib.E_2 unit = ib.E_2.INSTANCE;
        return processListSuspend.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Sc.D_2 coroutineScope = (Sc.D_2) this.value;
        nb.a_2 coroutineSingletons = nb.a_2.COROUTINE_SUSPENDED;
        io.bidmachine.u0_2.V(obj);
        try {
            ColorListHelper.process(this.list);
        } catch (Throwable th) {
            // Any Throwable from processing is caught here and passed to u0_2.x instead of
            // propagating out of the try.
            io.bidmachine.u0_2.x(th);
        }
        return ib.E_2.INSTANCE;
    }
}
