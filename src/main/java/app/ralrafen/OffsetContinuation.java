/*
 * Saved state of a suspended OffsetScanner.process call. On resume it records the result, sets
 * label's top bit and re-enters process. process then restores L$0, L$1 and J$0.
 */
package app.ralrafen;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OffsetContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public OffsetScanner L$0;
	public String L$1;
	public long J$0;
	public final OffsetScanner this$0;

	public OffsetContinuation(final OffsetScanner ralraFen, final ContinuationImpl completion) {
		super(completion);
		this.this$0 = ralraFen;
	}

	@Override
	public final Object invokeSuspend(final Object value) {
		this.result = value;
		this.label |= 1 << 31;
		return this.this$0.process(null, null, this);
	}
}
