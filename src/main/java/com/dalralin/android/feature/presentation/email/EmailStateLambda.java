/*
 * Holds a UI state and an event callback and replays them into EmailScreenKt. When switchIndex is
 * 0 it calls EmailStateContent; any other value calls EmailContent. Each call gets a mask from
 * RecomposeScopeImplKt.a, and only the composer argument of invoke is read.
 */
package com.dalralin.android.feature.presentation.email;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import ib.E_2;

import wb.k;
import wb.n;

public final class EmailStateLambda implements n {
    public final EmailStateUi uiState;
    public final k onEvent;
    public final int switchIndex;

    public EmailStateLambda(EmailStateUi uiState, k onEvent, int changed, int switchIndex) {
        this.switchIndex = switchIndex;
        this.uiState = uiState;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.switchIndex;
        Composer composer = (Composer) p1;
        switch (i) {
            case 0: {
                // Seed 1 here versus 49 in the default branch, so the two targets receive
                // different masks from the same helper.
                int updatedChanged = RecomposeScopeImplKt.a(1);
                EmailScreenKt.EmailStateContent(this.uiState, this.onEvent, composer, updatedChanged);
                return E_2.INSTANCE;
            }
            default: {
                int updatedChanged = RecomposeScopeImplKt.a(49);
                EmailScreenKt.EmailContent(this.uiState, this.onEvent, composer, updatedChanged);
                return E_2.INSTANCE;
            }
        }
    }
}
