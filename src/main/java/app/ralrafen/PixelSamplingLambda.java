/*
 * Coroutine block that samples one colour from a rectangle of a bitmap through the owning
 * PixelScanner's sampler and returns it as an Integer. It takes the two-argument
 * scope-plus-continuation form, unlike BitmapSamplingLambda's single continuation. invoke makes a
 * fresh copy through create and runs it without suspending.
 */
package app.ralrafen;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import io.bidmachine.u0_2;
import runtime.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class PixelSamplingLambda extends SuspendLambda implements Function2 {

	public final PixelScanner owner;

	public final Bitmap bitmap;
	public final Rect sampleRect;

	public PixelSamplingLambda(final PixelScanner owner,
	                           final Bitmap bm,
	                           final Rect rect,
	                           final Continuation completion) {
		super(2, completion);
		this.owner = owner;
		this.bitmap = bm;
		this.sampleRect = rect;
	}

	@Override
	public final Object invoke(final Object value1, final Object value2) {
		return ((PixelSamplingLambda) create((CoroutineScope)value1,(Continuation)value2)).invokeSuspend(Unit.INSTANCE);
	}

	/**
	 * The scope is ignored; the copy keeps the owner, bitmap and rectangle and binds the new
	 * completion.
	 */
	@Override
	public final Continuation create(final Object value, final Continuation completion) {
		return new PixelSamplingLambda(this.owner,this.bitmap,this.sampleRect,completion);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		u0_2.V(result);
		// A new Integer is allocated on every run, so results should be compared with equals
		// rather than ==.
		return new Integer(this.owner.sampler.sampleColor(this.bitmap,this.sampleRect));
	}
}
