/*
 * Predicate object that returns true only when a holder's key is an Emitter.
 */
package peldera

import app.util.ClassDescriptorHolder
import common.emitter.Emitter

object ErrorTypeFilter : Function1<ClassDescriptorHolder, Boolean> {
    override fun invoke(type: ClassDescriptorHolder): Boolean {
        return type.getKey() is Emitter
    }
}
