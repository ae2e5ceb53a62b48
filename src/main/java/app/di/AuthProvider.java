package app.di;

/**
 * Wrapper handed out once per scoped component through a memoized provider.
 */
public final class AuthProvider {
    public final ProviderFactory factory;

    public AuthProvider(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }
}
