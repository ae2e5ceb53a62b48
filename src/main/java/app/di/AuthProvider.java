/*
 * Builds a ConfirmEmailViewModel for the e-mail screen from the caller's scope and reward count,
 * creating its settings and repository fresh on each call.
 */
package app.di;

import app.auth.AuthSettings;
import app.confirmemail.ConfirmEmailTimeMediator;
import app.data.AuthRepository;
import auth.confirmemail.ConfirmEmailViewModel;
import com.dalralin.android.feature.presentation.email.EmailBaseAction;
import com.google.android.material.shape.e_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class AuthProvider {
    public final ProviderFactory factory;

    public AuthProvider(ProviderFactory providerFactory) {
        this.factory = providerFactory;
    }

    /**
     * Builds the confirm-email part of the e-mail screen in the owner's scope.
     */
    public ConfirmEmailViewModel create(CoroutineScope scope, Integer rewardCoins, Function1<? super EmailBaseAction, Unit> handler) {
        // The ConfirmEmailTimeMediator is fetched through the factory from the app component's
        // confirmEmailTime provider rather than constructed here; every other collaborator is new
        // for each view model.
        return new ConfirmEmailViewModel(scope, rewardCoins, new AuthSettings(), new AuthRepository(), (ConfirmEmailTimeMediator) factory.module.confirmEmailTime.get(), new e_2());
    }
}
