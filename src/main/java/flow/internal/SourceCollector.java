/*
 * Forwards each value to the d of its source, cast to Uc.r. A suspended result is returned as is,
 * and any other result as unit.
 */
package flow.internal;

public final class SourceCollector implements Vc.j {
    public final Uc.s source;

    public SourceCollector(Uc.s source) {
        this.source = source;
    }

    @Override
    public final Object emit(Object obj, mb.d_2 continuation) {
        Object result = ((Uc.r) this.source).d.i(obj, continuation);
        return result == nb.a_2.COROUTINE_SUSPENDED ? result : ib.E_2.INSTANCE;
    }
}
