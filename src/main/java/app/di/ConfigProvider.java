/*
 * Wraps the provider factory that built it and adds no behavior.
 */
package app.di;

public final class ConfigProvider {
    public final ProviderFactory factory;

    public ConfigProvider(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }
}
