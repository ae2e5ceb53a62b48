/*
 * Extends ContributionProvider with the sets of function, variable and classifier names, plus
 * lookups of contributed functions and variables by name at a location. Companion exposes the
 * shared Defaults singleton.
 */
package app.flags2;

import java.util.Collection;
import java.util.Set;

import lookup.LookupLocation;
import names.Name;

public interface ClassScope extends ContributionProvider {

    public static final Defaults Companion = Defaults.INSTANCE;

    Set getFunctionNames();

    Collection getContributedFunctions(Name name, LookupLocation location);

    Set getVariableNames();

    Collection getContributedVariables(Name name, LookupLocation location);

    Set getClassifierNames();
}
