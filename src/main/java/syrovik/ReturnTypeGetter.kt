/*
 * Returns a member's return type, throwing NullPointerException when that type is null.
 */
package syrovik

import app.util.TypeHolder
import descriptors.CallableMember

object ReturnTypeGetter : (CallableMember) -> TypeHolder {
    override fun invoke(p1: CallableMember): TypeHolder = p1.returnType!!
}
