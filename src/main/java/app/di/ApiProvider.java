package app.di;

/**
 * Wrapper handed out once per scoped component through a memoized provider.
 */
public final class ApiProvider {
    public final ProviderFactory factory;

    public ApiProvider(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }
}
