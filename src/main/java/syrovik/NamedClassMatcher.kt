/*
 * Predicate that is true when a holder's declared classifier has the fully qualified
 * referenceName; no classifier gives false, and the short-name check runs first.
 */
package syrovik

import app.util.ClassDescriptorHolder
import constants.ClassNameConstants
import resolve.DescriptorNames

object NamedClassMatcher : (ClassDescriptorHolder) -> Boolean {
    override fun invoke(type: ClassDescriptorHolder): Boolean {
        val classifier = type.typeConstructor().declaredClassifier() ?: return false
        return classifier.name == ClassNameConstants.referenceName.shortName() &&
            DescriptorNames.fqNameOf(classifier) == ClassNameConstants.referenceName
    }
}
