/*
 * A two-argument function that Compose calls with a composer and a changed-flags number, and that
 * re-runs one of two composable methods on the owning dialog fragment. The constructor's third
 * argument picks the method: 0 calls renderContent, and any other value calls observeEffects.
 */
package app.confirmedemail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import lang.Unit;

import kotlin.jvm.functions.Function2;

public final class ComposableRecomposeLambda implements Function2
{
    public final int variant;
    public final ConfirmedEmailDialogFragment owner;

    public ComposableRecomposeLambda(ConfirmedEmailDialogFragment confirmedEmailFragment, int i, int i2)
    {
        this.variant = i2;
        this.owner = confirmedEmailFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        switch (this.variant)
        {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ConfirmedEmailDialogFragment confirmedEmailFragment = this.owner;
                // The fragment method gets the result of RecomposeScopeImplKt.a(1), not the
                // incoming flags. Those flags are unboxed and then dropped.
                int chg = RecomposeScopeImplKt.a(1);
                confirmedEmailFragment.renderContent(chg, composer);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ConfirmedEmailDialogFragment confirmedEmailFragment2 = this.owner;
                int chg2 = RecomposeScopeImplKt.a(1);
                confirmedEmailFragment2.observeEffects(chg2, composer2);
                return Unit.INSTANCE;
        }
    }
}
