/*
 * Visibility check that accepts a member only when it lacks the
 * ExcludedAnnotations.ANNOTATION_NAME annotation.
 */
package app.metadata

internal object NonAnnotatedFilter : VisibilityChecker {
    override fun isApplicable(classDescriptor: ClassDescriptor, member: Member): Boolean {
        return !member.annotations.hasAnnotation(ExcludedAnnotations.ANNOTATION_NAME)
    }
}
