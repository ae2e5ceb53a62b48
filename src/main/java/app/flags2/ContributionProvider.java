/*
 * A lookup contract: it finds one classifier by name at a lookup location, or collects the
 * descriptors that match a kind filter and a name predicate.
 */
package app.flags2;

import java.util.Collection;

import descriptors.DeclarationDescriptor;
import kotlin.jvm.functions.Function1;
import lookup.LookupLocation;
import names.Name;

public interface ContributionProvider {

    DeclarationDescriptor getContributedClassifier(Name name, LookupLocation location);

    Collection getContributedDescriptors(KindFilter kindFilter, Function1 nameFilter);
}
