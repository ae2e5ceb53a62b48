/*
 * Creates a ChangeEmailViewModel on demand, forwarding the caller's scope, reward count and action
 * handler unchanged. ProviderFactory index 6 builds one instance of this provider per
 * ScopedComponent.
 */
package app.di;

import app.ui.ChangeEmailViewModel;
import com.dalralin.android.feature.presentation.email.EmailBaseAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ApiProvider {
    public final ProviderFactory factory;

    public ApiProvider(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }

    /**
     * Builds the change-email part of the e-mail screen in the owner's scope.
     */
    public ChangeEmailViewModel create(CoroutineScope scope, Integer rewardCoins, Function1<? super EmailBaseAction, Unit> handler) {
        return new ChangeEmailViewModel(scope, rewardCoins, handler);
    }
}
