/*
 * Coroutine context key holding the cast function a. Because b unwraps nested y_2 keys, it never
 * holds a y_2.
 */
package Sc

import kotlin.coroutines.CoroutineContext

class y_2<E : CoroutineContext.Element>(
	baseKey: CoroutineContext.Key<*>,
	val a: (CoroutineContext.Element) -> E?,
): CoroutineContext.Key<E>
{
	val b: CoroutineContext.Key<*> = if (baseKey is y_2<*>) baseKey.b else baseKey
}
