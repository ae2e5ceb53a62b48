/*
 * Returns a member's receiver type, throwing NullPointerException when it has no receiver.
 */
package syrovik

import descriptors.CallableMember

object ReceiverTypeGetter : (CallableMember) -> Any? {
    override fun invoke(it: CallableMember): Any? = it.receiverParameter()!!.type
}
