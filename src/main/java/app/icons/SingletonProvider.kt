/*
 * Returns o_2.a.e, read anew on each invocation.
 */
package app.icons

import Xc.o_2

object SingletonProvider : () -> Any? {
    override fun invoke(): Any? = o_2.a.e
}
