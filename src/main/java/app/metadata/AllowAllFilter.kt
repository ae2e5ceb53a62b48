/*
 * Visibility check that accepts every member of every class.
 */
package app.metadata

internal object AllowAllFilter : VisibilityChecker {
    override fun isApplicable(
        classDescriptor: ClassDescriptor,
        member: Member
    ): Boolean {
        return true
    }
}
