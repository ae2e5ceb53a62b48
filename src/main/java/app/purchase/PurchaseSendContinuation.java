/*
 * A resumable continuation for PurchaseRepository.sendPurchase that keeps the outcome and step
 * label between suspensions and re-enters that method on resume.
 */
package app.purchase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurchaseSendContinuation extends ContinuationImpl {
    public PurchaseRepository state;
    public Object result;
    public int label;
    public final PurchaseRepository owner;

    public PurchaseSendContinuation(PurchaseRepository repo, ContinuationImpl cont) {
        super(cont);
        this.owner = repo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resumed, so the suspend function called
        // next can tell it apart from a fresh caller's continuation; resuming passes null as the
        // first argument.
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.sendPurchase(null, this);
    }
}
