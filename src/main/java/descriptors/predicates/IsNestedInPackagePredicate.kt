/*
 * Accepts a holder only when its declaration is a ClassifierDeclaration whose getSource() result
 * is a DeserializedDescriptor; a null declaration or any other source gives false.
 */
package descriptors.predicates

import declarations.ClassifierDeclaration
import deserialized.DeserializedDescriptor
import app.util.ClassDescriptorHolder

object IsNestedInPackagePredicate : (ClassDescriptorHolder) -> Boolean {

    override operator fun invoke(p1: ClassDescriptorHolder): Boolean =
        p1.getDeclarationHolder().getDeclaration().let { descriptor ->
            descriptor != null && descriptor is ClassifierDeclaration && descriptor.getSource() is DeserializedDescriptor
        }
}
