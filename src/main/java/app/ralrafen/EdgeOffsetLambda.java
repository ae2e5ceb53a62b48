/*
 * Coroutine block that runs the watchdog's findEdgePixel for one edge of a rectangle over the
 * sample array. It walks in reverse when reverse is set and returns the result directly. It passes
 * null where EdgeSamplingLambda passes an index range. invoke takes a scope and a continuation,
 * builds a copy through create and runs it at once without suspending.
 */
package app.ralrafen;

import android.graphics.Rect;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import io.bidmachine.u0_2;
import runtime.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class EdgeOffsetLambda extends SuspendLambda implements Function2 {

	public final ScanWatchdog watchdog;

	public final Edge edge;
	public final Rect rect;
	/**
	 * The array reference is shared, not copied, by create; changes made to it before the block
	 * runs are seen by the search.
	 */
	public final int[] samples;
	public final boolean reverse;

	public EdgeOffsetLambda(final ScanWatchdog watchdog,
	                        final Edge edge, final Rect rect, final int[] edgeMap,
	                        final boolean reverse, final Continuation completion) {
		super(2, completion);
		this.watchdog = watchdog;
		this.edge = edge;
		this.rect = rect;
		this.samples = edgeMap;
		this.reverse = reverse;
	}

	@Override
	public final Object invoke(final Object value1, final Object value2) {
		return ((EdgeOffsetLambda) create((CoroutineScope)value1, (Continuation)value2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(final Object value, final Continuation completion) {
		// The scope argument is ignored; only the captured fields and the new completion carry
		// over.
		return new EdgeOffsetLambda(this.watchdog, this.edge, this.rect,
			this.samples, this.reverse,
			completion);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		u0_2.V(result);
		return this.watchdog.findEdgePixel(this.edge, this.rect, this.samples, this.reverse, null);
	}
}
