package Sc

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base class for coroutine dispatchers.
 */
public abstract class z_2:
	AbstractCoroutineContextElement(ContinuationInterceptor.Key),
	ContinuationInterceptor
{
	public companion object
	{
		/**
		 * Key that matches dispatchers through [ContinuationInterceptor.Key].
		 */
		@JvmField
		public val a: y_2<z_2> = y_2<z_2>(ContinuationInterceptor.Key) { it as? z_2 }
	}

	/**
	 * Forwards the [block] to [e] by default.
	 */
	public open fun g(context: CoroutineContext, block: Runnable)
	{
		e(context, block)
	}

	/**
	 * Returns `false` only for [M0_2] dispatchers.
	 */
	public open fun o(context: CoroutineContext): Boolean = this !is M0_2

	/**
	 * Dispatches execution of a runnable [block] in the given [context].
	 */
	public abstract fun e(context: CoroutineContext, block: Runnable)

	/**
	 * Validates [parallelism] and returns a view of this dispatcher limited to it.
	 */
	public open fun p(parallelism: Int): z_2 {
		// The parallelism check runs first, so no limited view is built for a value that fails it.
		Xc.a_2.a(parallelism)
		return Xc.h_2(this, parallelism)
	}

	// A y_2 key matches when it equals this key or shares its base key. The element is then
	// returned only if a accepts it; a yields null for non-z_2 elements.
	final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?
	{
		if (key is y_2<*>) {
			val thisKey = this.key
			if ((thisKey === key || key.b === thisKey)) {
				val result = key.a(this)
				if (result is CoroutineContext.Element)
				{
					@Suppress("UNCHECKED_CAST")
					return result as E
				}
			}
		} else if (ContinuationInterceptor.Key === key) {
			// The plain interceptor key always resolves to this dispatcher.
			@Suppress("UNCHECKED_CAST")
			return this as E
		}
		return null
	}

	// Mirrors get: this element is removed exactly for the keys that get would resolve, and kept
	// otherwise.
	final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
		if (key is y_2<*>) {
			val thisKey = this.key
			if ((thisKey === key || key.b === thisKey)) {
				if (key.a(this) != null) EmptyCoroutineContext else this
			} else {
				this
			}
		} else {
			if (ContinuationInterceptor.Key === key) {
				EmptyCoroutineContext
			} else {
				this
			}
		}

	public override fun toString(): String =
		this::class.java.simpleName + "@" + G_2.u(this)
}
