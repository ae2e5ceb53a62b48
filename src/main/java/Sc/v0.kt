/*
 * Registers a select clause on the receiver. If its state is no longer a g0_2, the select gets
 * Unit at once. Otherwise, once W accepts the state, it installs an r0 handler and stores the
 * returned handle.
 */
package Sc

import ad.g
import ad.h_2

internal object v0 : Function3<w0_2, h_2<*>, Any?, Unit>
{
	override fun invoke(receiver: w0_2, select: h_2<*>, block: Any?)
	{
		while (true) {
			val state = w0_2.a.get(receiver)
			if (state !is g0_2) {
				// already complete -- select result
				(select as g<*>).e = Unit
				return
			}
			if (receiver.W(state) < 0) continue // retry with a fresh state
			val disposeHandle =
				G_2.y(receiver, true, r0(receiver, select, 1))
			(select as g<*>).c = disposeHandle
			return
		}
	}
}
