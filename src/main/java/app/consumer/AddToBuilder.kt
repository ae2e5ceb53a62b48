/*
 * A Consumer whose accept appends each value, in the order of the calls, to a builder the caller
 * owns.
 */
package app.consumer

import com.google.common.collect.ImmutableList
import java.util.function.Consumer

/**
 * Adds each value it is handed to builder; kind names the caller's use and does not change that.
 */
class AddToBuilder(private val builder: ImmutableList.Builder<Any>, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        builder.add(value)
    }
}
