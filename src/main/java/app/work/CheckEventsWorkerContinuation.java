/*
 * Resumption object for CheckEventsWorker.doWork. It keeps the value it is resumed with and a
 * label, then re-enters doWork passing itself.
 */
package app.work;

import com.dalralin.android.worker.CheckEventsWorker;

import coroutines.internal.ContinuationBase;

public final class CheckEventsWorkerContinuation extends ContinuationBase {

    public final CheckEventsWorker worker;

    public Object result;
    public int label;

    public CheckEventsWorkerContinuation(CheckEventsWorker worker, ContinuationBase continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the low bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
