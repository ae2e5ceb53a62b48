/*
 * Resumption state for MappingFlowCollector.emit: invokeSuspend stores the resumed value in
 * result, sets the sign bit of state, and calls emit again with a null value and this object.
 */
package app.coroutines;

import app.valvabex.MappingFlowCollector;

import coroutines.internal.c_2;

public final class EmitContinuation extends c_2 {
    public Object result;
    public final MappingFlowCollector collector;
    public int state;

    public EmitContinuation(MappingFlowCollector mappingFlowCollector, mb.d_2 continuation) {
        super(continuation);
        this.collector = mappingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
