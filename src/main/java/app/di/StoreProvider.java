/*
 * Wraps the provider factory that built it and adds no behavior.
 */
package app.di;

public final class StoreProvider {
    public final ProviderFactory factory;

    public StoreProvider(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }
}
