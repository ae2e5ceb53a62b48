/*
 * Saved state of a suspended PixelScanner.process call. It keeps the spilled L$0, the ContextSlot
 * and the Bitmap across the suspension. On resume it records the result, flags label and calls
 * process again with itself.
 */
package app.ralrafen;

import android.graphics.Bitmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import coroutines.ContextSlot;

public final class BitmapSamplingContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public Object L$0;
	public ContextSlot L$1;
	public Bitmap L$2;
	public final PixelScanner this$0;

	public BitmapSamplingContinuation(final PixelScanner ralraFen, final ContinuationImpl completion) {
		super(completion);
		this.this$0 = ralraFen;
	}

	@Override
	public final Object invokeSuspend(final Object value) {
		this.result = value;
		// The top bit distinguishes resuming from a first entry.
		this.label |= 1 << 31;
		return this.this$0.process(null, null, this);
	}
}
