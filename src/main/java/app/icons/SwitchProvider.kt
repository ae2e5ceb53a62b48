/*
 * Returns one of four values chosen by index: 0, 1 and 2 give fixed objects, and any other index
 * returns SingletonProvider's result cast to z_2, which throws if it is not one.
 */
package app.icons

import Sc.Q_2
import Sc.z_2
import Xc.o_2
import Zc.e_2

class SwitchProvider(val owner: ComponentHolder, val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                owner.javaClass
                return Q_2.a
            }

            1 -> {
                owner.javaClass
                return e_2
            }

            2 -> {
                owner.javaClass
                return o_2.a
            }

            else -> {
                owner.javaClass
                return SingletonProvider.invoke() as z_2
            }
        }
    }
}
