/*
 * Compose restart callback bound to a PurchaseScreen. kind 0 runs RenderContent again and any
 * other kind runs observeLifecycle again. Each is called with updateChangedFlags(1); the incoming
 * Integer is only null-checked and is not used.
 */
package app.coins.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenActionLambda implements Function2 {

    public final int kind;
    public final PurchaseScreen screen;

    public ScreenActionLambda(final PurchaseScreen screen, final int k, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Every non-zero kind takes the default branch, so kind 3 also calls observeLifecycle.
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                this.screen.RenderContent(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer2 = (Composer) o;
                ((Integer) o2).getClass();
                this.screen.observeLifecycle(composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
