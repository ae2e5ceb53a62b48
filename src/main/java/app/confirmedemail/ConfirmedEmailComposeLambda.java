/*
 * One function type that replays one of eight composable calls when Compose invokes it with a
 * composer and an int of flags. The variant field picks the call, and target and argument carry
 * its inputs. The four-argument constructor lets the caller choose the variant. The other two
 * constructors fix it at 3 for a pager item provider and at 2 for a lazy layout item provider.
 * Only variant 2 reads the incoming flags; every other branch discards them.
 */
package app.confirmedemail;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.TextStyle;

import lang.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConfirmedEmailComposeLambda implements Function2
{
    /**
     * Holds the caller's changed flags, except in variants 2 and 3, where it holds the first int
     * passed to the provider's g. Most branches OR in 1 before passing it on, so for example 4
     * becomes 5.
     */
    public final int changed;
    public final int variant;
    public final Object target;
    public final Object argument;

    public ConfirmedEmailComposeLambda(Object obj, int i, int i2, Object obj2)
    {
        this.variant = i2;
        this.target = obj;
        this.argument = obj2;
        this.changed = i;
    }

    /**
     * The trailing int is not stored, and the variant is always 3.
     */
    public ConfirmedEmailComposeLambda(PagerLazyLayoutItemProvider pagerLazyLayoutItemProvider, int i, Object obj, int i2)
    {
        this.variant = 3;
        this.target = pagerLazyLayoutItemProvider;
        this.changed = i;
        this.argument = obj;
    }

    public ConfirmedEmailComposeLambda(int i, LazyLayoutItemProvider itemProvider, Object obj)
    {
        this.variant = 2;
        this.target = itemProvider;
        this.changed = i;
        this.argument = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        switch (this.variant)
        {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Variant 0 re-enters ConfirmedEmailScreen.content with the stored state and
                // action handler.
                ConfirmedEmailScreen.content((ConfirmedEmailStateUi) this.target, (Function1) this.argument, composer, RecomposeScopeImplKt.a(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ((Transition) this.target).a(this.argument, composer2, RecomposeScopeImplKt.a(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                int flags = ((Number) obj2).intValue();
                // The first argument is bit 0 of flags. The second is true unless the low two bits
                // equal 2, so flags 2 gives false and flags 3 gives true. When q returns false,
                // the branch calls E instead of g.
                if (composer3.q(flags & 1, (flags & 3) != 2))
                {
                    ((LazyLayoutItemProvider) this.target).g(this.changed, this.argument, composer3, 0);
                }
                else
                {
                    composer3.E();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                ((PagerLazyLayoutItemProvider) this.target).g(this.changed, this.argument, composer4, RecomposeScopeImplKt.a(1));
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                TextKt.a((TextStyle) this.target, (ComposableLambdaImpl) this.argument, composer5, RecomposeScopeImplKt.a(this.changed | 1));
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                CompositionLocalKt.a((ProvidedValue) this.target, (Function2) this.argument, composer6, RecomposeScopeImplKt.a(this.changed | 1));
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Number) obj2).intValue();
                CompositionLocalKt.b((ProvidedValue[]) this.target, (Function2) this.argument, composer7, RecomposeScopeImplKt.a(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer8 = (Composer) obj;
                ((Number) obj2).intValue();
                ((ComposableLambdaImpl) this.target).b(this.argument, composer8, RecomposeScopeImplKt.a(this.changed) | 1);
                return Unit.INSTANCE;
        }
    }
}
