/*
 * Member provider that always returns an empty list, whatever class or name it is asked about.
 * Callers iterating any result therefore see no classes, functions or properties.
 */
package app.metadata

internal object EmptyMembersProvider : PackageMemberProvider {
    override fun getClasses(classDescriptor: ClassDescriptor): Collection<ClassDescriptor> {
        return emptyList()
    }

    override fun getFunctions(classDescriptor: ClassDescriptor): Collection<FunctionDescriptor> {
        return emptyList()
    }

    override fun getProperties(classDescriptor: ClassDescriptor): Collection<PropertyDescriptor> {
        return emptyList()
    }

    override fun getContributedFunctions(
        name: Name,
        classDescriptor: ClassDescriptor
    ): Collection<FunctionDescriptor> {
        return emptyList()
    }
}
