/*
 * Carries the state of a suspended WelcomeBonusOffer.loadOffer call (the resumed result, a
 * FrontendParamsResponse slot and the label) and re-enters loadOffer through the static helper
 * when resumed.
 */
package app.presentation.products;

import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse;

import coroutines.internal.c_2;

public final class FrontendParamsFetchContinuation extends c_2 {
    public Object result;
    /**
     * Not assigned anywhere in this class.
     */
    public FrontendParamsResponse response;
    public int label;
    public final WelcomeBonusOffer repository;

    public FrontendParamsFetchContinuation(WelcomeBonusOffer repository, c_2 completionContinuation) {
        super(completionContinuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Both middle arguments are null; only the repository and this continuation carry data
        // into loadOffer.
        return WelcomeBonusOffer.loadOffer(repository, null, null, this);
    }
}
