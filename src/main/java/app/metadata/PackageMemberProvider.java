/*
 * Contract for listing the classes, functions and properties of a ClassModel, plus the functions
 * contributed under a given MemberName.
 */
package app.metadata;

import descriptors.ClassModel;

import naming.MemberName;

import java.util.Collection;

public interface PackageMemberProvider {
    Collection getClasses(ClassModel classModel);

    Collection getContributedFunctions(MemberName name, ClassModel classModel);

    Collection getFunctions(ClassModel classModel);

    Collection getProperties(ClassModel classModel);
}
