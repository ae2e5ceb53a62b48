/*
 * Rethrows the throwable a when the state is an x; any other state is returned unchanged.
 */
package Sc

internal object u0_2 : Function3<w0_2, Any?, Any?, Any?>
{
	override fun invoke(
		select: w0_2,
		block: Any?,
		state: Any?,
	): Any?
	{
		if (state is x)
			throw state.a
		return state
	}
}
