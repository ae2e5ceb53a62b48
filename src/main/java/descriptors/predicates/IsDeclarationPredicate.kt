/*
 * Tests whether a holder's declaration is a DeserializedDescriptor or a ClassifierDeclaration; a
 * null declaration matches neither type, so the result is false.
 */
package descriptors.predicates

import declarations.ClassifierDeclaration
import deserialized.DeserializedDescriptor
import app.util.ClassDescriptorHolder

object IsDeclarationPredicate : (ClassDescriptorHolder) -> Boolean {

    override operator fun invoke(p1: ClassDescriptorHolder): Boolean =
        p1.getDeclarationHolder().getDeclaration().let { descriptor ->
            descriptor is DeserializedDescriptor || descriptor !== null && descriptor is ClassifierDeclaration
        }
}
