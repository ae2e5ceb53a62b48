package ad.support;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * State machine for a suspending call in ProfileOptions; result and label hold progress between
 * suspensions.
 */
public final class SuspendingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ProfileOptions owner;

    public SuspendingContinuation(ProfileOptions owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the label so the suspended call resumes instead of starting over
        this.label |= 0x80000000;
        return this.owner.process(null, null, this);
    }
}
