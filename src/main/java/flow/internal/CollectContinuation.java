/*
 * Suspension state for a call to r.emit, holding the resumed result and a label. On resume it
 * stores the result, sets the label's sign bit and calls emit again with itself.
 */
package flow.internal;

public final class CollectContinuation extends ob.c_2 {
    public final r flow;
    public Object result;
    public int label;

    public CollectContinuation(r flow, mb.d_2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit((Object) null, this);
    }
}
