/*
 * Coroutine block that runs the watchdog's findEdgePixel for one edge, like EdgeOffsetLambda. The
 * search is restricted to an index range taken from the first two entries of bounds. invoke takes
 * a scope and a continuation, makes a copy through create and runs it immediately, so the block
 * itself never suspends.
 */
package app.ralrafen;

import android.graphics.Rect;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import io.bidmachine.u0_2;
import java.util.ArrayList;
import ranges.IntProgression;
import runtime.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class EdgeSamplingLambda extends SuspendLambda implements Function2 {
	public final ScanWatchdog watchdog;

	public final Edge edge;
	public final Rect rect;
	public final int[] samples;
	public final boolean reverse;
	/**
	 * The list must hold at least two Numbers; a shorter one makes get throw
	 * IndexOutOfBoundsException when the block runs. Entries past index 1 are ignored.
	 */
	public final ArrayList bounds;

	public EdgeSamplingLambda(final ScanWatchdog watchdog,
	                          final Edge edge,
	                          final Rect rect,
	                          final int[] edgeMap,
	                          final boolean reverse,
	                          final ArrayList bounds,
	                          final Continuation completion) {
		super(2, completion);
		this.watchdog = watchdog;
		this.edge = edge;
		this.rect = rect;
		this.samples = edgeMap;
		this.reverse = reverse;
		this.bounds = bounds;
	}

	@Override
	public final Object invoke(final Object value1, final Object value2) {
		return ((EdgeSamplingLambda) create((CoroutineScope)value1,(Continuation)value2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(final Object value, final Continuation completion) {
		// The same ArrayList is passed on, so edits to bounds before the block runs change the
		// range used.
		return new EdgeSamplingLambda(this.watchdog,this.edge,this.rect,this.samples,this.reverse,this.bounds,
			completion);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		u0_2.V(result);
		// Entry 0 is the start and entry 1 the end, with step 1. For example, a list of 10 and 20
		// gives new IntProgression(10, 20, 1).
		return this.watchdog.findEdgePixel(this.edge,this.rect,this.samples,this.reverse,new IntProgression(((Number) this.bounds
				.get(0)).intValue(),((Number) this.bounds.get(1)).intValue(),1));
	}
}
