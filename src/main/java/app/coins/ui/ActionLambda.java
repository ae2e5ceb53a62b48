/*
 * Compose restart callback that calls one of two shop composables again with the captured state
 * and action handler. kind 0 calls ShopScreen.ShopScreen and any other kind calls ShopContent. The
 * incoming Integer is only null-checked; a fixed value passed through RecomposeScopeImplKt.a is
 * used in its place.
 */
package app.coins.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {

    public final int kind;
    public final ShopState state;
    public final Function1 onAction;

    public ActionLambda(final ShopState state, final Function1 onAction, final int n, final int kind) {
        this.kind = kind;
        this.state = state;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Any non-zero kind takes the default branch, so kind 1 and kind 5 both reach ShopContent
        // with a(49).
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                ShopScreen.ShopScreen(this.state, this.onAction, composer, RecomposeScopeImplKt.a(1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer2 = (Composer) o;
                ((Integer) o2).getClass();
                ShopScreen.ShopContent(this.state, this.onAction, composer2, RecomposeScopeImplKt.a(49));
                return Unit.INSTANCE;
            }
        }
    }
}
