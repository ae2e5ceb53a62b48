/*
 * Reports each error by throwing IllegalStateException, so an incomplete class hierarchy or a
 * member with unknown visibility stops the caller at once instead of being recorded. The messages
 * name the class and the unresolved classes, or the descriptor.
 */
package dorrovik

import descriptors.ClassDescriptor
import descriptors.MemberDescriptor
import java.util.ArrayList
import reporting.ErrorReporter

object ThrowingErrorReporter : ErrorReporter {
    override fun reportIncompleteHierarchy(descriptor: ClassDescriptor, list: ArrayList<*>) {
        throw IllegalStateException("Incomplete hierarchy for class " + descriptor.name + ", unresolved classes " + list)
    }

    override fun reportVisibilityError(descriptor: MemberDescriptor) {
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }
}
