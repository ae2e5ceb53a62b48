/*
 * Suspension state for a call to m.emit, with fields for the resumed result, a label, a pending
 * value and an emitter reference. On resume it sets the label's sign bit and calls emit again with
 * itself.
 */
package flow.internal;

public final class EmitContinuation extends ob.c_2 {
    public m emitterRef;
    public final m flow;
    public Object result;
    public int label;
    public Object value;

    public EmitContinuation(m flow, mb.d_2 continuation) {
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
