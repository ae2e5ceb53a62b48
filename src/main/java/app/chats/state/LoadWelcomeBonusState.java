/*
 * Merges banner state, welcome bonus, user profile and frontend params into a new ChatsStateUi and
 * fires one-time analytics events. invoke copies the four inputs into a fresh instance and runs
 * invokeSuspend, which has no suspension points. That method checks whether the profile's country
 * is in the special-UI list, swaps the view model's state flow to the new state, then launches
 * shown events guarded by the view model's ShownFlags.
 */
package app.chats.state;

import app.chat.model.StringResWrapper;

import app.chat.model.UserProfile;

import app.dynamite.ColorListHelper;

import banner.BannerState;

import kotlin.collections.EmptyList;

import com.dalralin.android.R;
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse;
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.di.CoroutineScopes;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function5;

import kotlin.ResultKt;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class LoadWelcomeBonusState extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    /**
     * Inputs of one run, set by invoke before invokeSuspend reads them; bannerState and
     * frontendParams must be non-null.
     */
    public BannerState bannerState;
    public WelcomeBonus welcomeBonus;
    public UserProfile userProfile;
    public FrontendParamsResponse frontendParams;
    public final ChatsViewModel viewModel;

    public LoadWelcomeBonusState(ChatsViewModel viewModel, Continuation continuation) {
        // Arity 5 covers the four inputs plus the continuation.
        super(5, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object banner, Object bonus, Object profile, Object params, Object completion) {
        BannerState bannerState = (BannerState) banner;
        WelcomeBonus welcomeBonus = (WelcomeBonus) bonus;
        UserProfile userProfile = (UserProfile) profile;
        FrontendParamsResponse frontendParamsResponse = (FrontendParamsResponse) params;
        Continuation continuation = (Continuation) completion;
        // A new instance per call keeps each set of inputs apart; this instance's input fields
        // stay unset.
        LoadWelcomeBonusState loadWelcomeBonusState = new LoadWelcomeBonusState(this.viewModel, continuation);
        loadWelcomeBonusState.bannerState = bannerState;
        loadWelcomeBonusState.welcomeBonus = welcomeBonus;
        loadWelcomeBonusState.userProfile = userProfile;
        loadWelcomeBonusState.frontendParams = frontendParamsResponse;
        return loadWelcomeBonusState.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BannerState bannerState = this.bannerState;
        WelcomeBonus welcomeBonus = this.welcomeBonus;
        UserProfile userProfile = this.userProfile;
        FrontendParamsResponse frontendParamsResponse = this.frontendParams;
        ResultKt.throwOnFailure(obj);
        // A null list counts as empty, so no country matches.
        List groups = frontendParamsResponse.getFrontParams().getSpecialUiCountries();
        if (groups == null) {
            groups = EmptyList.INSTANCE;
        }
        String group;
        if (userProfile != null) {
            group = userProfile.countryCode;
        } else {
            group = null;
        }
        // A missing profile or country code is searched as the empty string; e.g. list ["XX"] with
        // code "XX" gives true, so the last two ChatsStateUi flags are false and true.
        boolean contains = groups.contains(group == null ? "" : group);
        ChatsViewModel viewModel = this.viewModel;
        MutableStateFlow uiState = viewModel.getMutableStateFlow();
        Object value;
        ChatsStateUi chatsStateUi;
        // retry until the state update is applied atomically
        do {
            value = uiState.getValue();
            boolean bannerVisible = bannerState.bannerVisible;
            int count = bannerState.count;
            // The count is the single format argument of the description, e.g. count 3 formats it
            // with 3.
            StringResWrapper description = new StringResWrapper(R.string.welcome_bonus_description, ColorListHelper.listOf(new Integer(count)));
            // The new state depends only on the inputs, not on value, which is read just for
            // compareAndSet.
            chatsStateUi = new ChatsStateUi(count, bannerVisible, description, welcomeBonus != null, !contains, contains);
        } while (!uiState.compareAndSet(value, chatsStateUi));
        ShownFlags shownFlags = viewModel.getShownFlags();
        // Each event is launched without waiting and its flag set at once, so a later run reading
        // the same ShownFlags object skips it.
        if (!shownFlags.bannerChatShown && bannerState.bannerVisible) {
            BuildersKt.launch(CoroutineScopes.applicationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendBannerChatShownEvent(2, null));
            shownFlags.bannerChatShown = true;
        }
        if (!shownFlags.welcomeOfferChatsShown && welcomeBonus != null) {
            BuildersKt.launch(CoroutineScopes.applicationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendWelcomeOfferChatsShownEvent(2, null));
            shownFlags.welcomeOfferChatsShown = true;
        }
        return Unit.INSTANCE;
    }
}
