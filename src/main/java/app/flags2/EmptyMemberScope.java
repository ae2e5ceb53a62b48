/*
 * A singleton scope whose function, variable and classifier name queries each return the same
 * AllowedProviders instance. Any other behavior it has comes from StoreCacheParamsAction.
 */
package app.flags2;

import java.util.Set;

import collections.AllowedProviders;

public final class EmptyMemberScope extends StoreCacheParamsAction {

    public static final EmptyMemberScope INSTANCE = new EmptyMemberScope();

    @Override
    public final Set getFunctionNames() {
        return AllowedProviders.INSTANCE;
    }

    @Override
    public final Set getVariableNames() {
        return AllowedProviders.INSTANCE;
    }

    @Override
    public final Set getClassifierNames() {
        return AllowedProviders.INSTANCE;
    }
}
