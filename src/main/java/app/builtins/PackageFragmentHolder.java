/*
 * Immutable holder for one PackageProvider reference, set once in the constructor.
 */
package app.builtins;

import declarations.PackageProvider;

public final class PackageFragmentHolder {

    public final PackageProvider provider;

    public PackageFragmentHolder(final PackageProvider provider) {
        this.provider = provider;
    }

}
