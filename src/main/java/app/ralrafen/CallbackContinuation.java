/*
 * Saved state of a suspended ValueCallback.dispatch call. On resume it records the result, sets
 * the resumed flag in label and re-enters dispatch with itself. The saved callbacks and slot
 * fields let dispatch pick up where it stopped.
 */
package app.ralrafen;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import coroutines.ContextSlot;

public final class CallbackContinuation
	extends ContinuationImpl {
	public Object result;
	/**
	 * Current state of the suspended state machine.
	 */
	public int label;
	public ValueCallback callbacks;
	public ContextSlot slot;

	public final ValueCallback owner;


	public CallbackContinuation(final ValueCallback clientCallback, final ContinuationImpl completion) {
		super(completion);
		this.owner = clientCallback;
	}

	@Override
	public final Object invokeSuspend(final Object value) {
		this.result = value;
		// The sign bit tells dispatch that this is a resumption.
		this.label |= 1 << 31;
		return this.owner.dispatch(null, this);
	}
}
