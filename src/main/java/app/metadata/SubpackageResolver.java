/*
 * Contract for package lookups: whether a package has a named member, the ClassModel for a class's
 * package, and a package's subpackages.
 */
package app.metadata;

import descriptors.ClassModel;

import naming.ClassIdentifier;
import naming.MemberName;
import naming.TransitionKeyValue;

import java.util.Collection;

public interface SubpackageResolver {
    boolean containsMember(TransitionKeyValue packageName, MemberName name);

    ClassModel getPackageOf(ClassIdentifier classId);

    Collection getSubpackages(TransitionKeyValue packageName);
}
