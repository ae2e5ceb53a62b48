/*
 * Saved state of a suspended BitmapScanner.process call. On resume it stores the result, flags
 * label and re-enters process with itself, so process can continue from label using the spilled
 * L$0 and L$1.
 */
package app.ralrafen;

import android.graphics.Bitmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BitmapContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public Object L$0;
	public Bitmap L$1;
	public final BitmapScanner this$0;

	public BitmapContinuation(final BitmapScanner ralraFen, final ContinuationImpl completion) {
		super(completion);
		this.this$0 = ralraFen;
	}

	@Override
	public final Object invokeSuspend(final Object value) {
		this.result = value;
		// Setting the sign bit marks this call as a resumption rather than a fresh call.
		this.label |= 1 << 31;
		return this.this$0.process(null, null, this);
	}
}
