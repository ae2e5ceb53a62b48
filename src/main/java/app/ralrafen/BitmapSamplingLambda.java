/*
 * Suspend block taking only a continuation. It samples one colour from a rectangle of a bitmap
 * through the owning BitmapScanner's sampler and returns it boxed. It never suspends, so invoke's
 * result is always the colour.
 */
package app.ralrafen;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import io.bidmachine.u0_2;
import runtime.Unit;

public final class BitmapSamplingLambda extends SuspendLambda implements Function1 {
	public final BitmapScanner owner;

	public final Bitmap bitmap;
	public final Rect sampleRect;

	public BitmapSamplingLambda(final BitmapScanner owner, final Bitmap bitmap, final Rect rect,
	                            final Continuation completion) {
		super(1, completion);
		this.owner = owner;
		this.bitmap = bitmap;
		this.sampleRect = rect;
	}

	@Override
	public final Object invoke(final Object value) {
		// The sole argument is the completion. A fresh copy is bound to it through create and run
		// at once.
		return ((BitmapSamplingLambda) create((Continuation)value)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(final Continuation completion) {
		return new BitmapSamplingLambda(this.owner,this.bitmap, this.sampleRect, completion);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		u0_2.V(result);
		// The sampling runs synchronously on whatever thread executes the block. A new Integer is
		// made each call, so callers should compare results with equals.
		return new Integer(this.owner.sampler.sampleColor(this.bitmap, this.sampleRect));
	}
}
