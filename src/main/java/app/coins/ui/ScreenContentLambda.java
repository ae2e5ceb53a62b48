/*
 * One Function2 serving several composable call sites, chosen by kind. Each takes the captured
 * content function and a Composer. Kinds 0, 1, 3 and 5 call ShopContainer, EmailContent, EmailForm
 * or EmailScreen again, with a fixed value from RecomposeScopeImplKt.a in place of the incoming
 * Integer. Every other kind reads the Integer as flags and calls EmailContent with 0 only when q
 * returns true, otherwise E.
 */
package app.coins.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dalralin.android.feature.presentation.email.EmailScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {

    public final int kind;
    public final Function1 content;

    /**
     * Only kind and content are kept, so an instance built this way behaves the same as one from
     * the two-argument constructor.
     */
    public ScreenContentLambda(final int flags, final int kind, final Function1 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // Passes a(7), as do EmailForm and EmailScreen; EmailContent in kind 1 passes
                // a(1).
                ShopScreen.ShopContainer(this.content, composer, RecomposeScopeImplKt.a(7));
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer1 = (Composer) o;
                ((Integer) o2).getClass();
                EmailScreenKt.EmailContent(this.content, composer1, RecomposeScopeImplKt.a(1));
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer composer2 = (Composer) o;
                // Example: o2 = 3 has bit 0x1 set and 3 & 3 = 3, not 2, so q gets 1 and true; o2 =
                // 2 gives 0 and false.
                if (composer2.q(((Integer) o2).intValue() & 0x1, (((Integer) o2).intValue() & 0x3) != 0x2)) {
                    EmailScreenKt.EmailContent(this.content, composer2, 0);
                } else {
                    composer2.E();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final Composer composer3 = (Composer) o;
                ((Integer) o2).getClass();
                EmailScreenKt.EmailForm(this.content, composer3, RecomposeScopeImplKt.a(7));
                return Unit.INSTANCE;
            }
            case 4: {
                final Composer composer4 = (Composer) o;
                // Same flag test and call as kind 2.
                if (composer4.q(((Integer) o2).intValue() & 0x1, (((Integer) o2).intValue() & 0x3) != 0x2)) {
                    EmailScreenKt.EmailContent(this.content, composer4, 0);
                } else {
                    composer4.E();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                final Composer composer5 = (Composer) o;
                ((Integer) o2).getClass();
                EmailScreenKt.EmailScreen(this.content, composer5, RecomposeScopeImplKt.a(7));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer6 = (Composer) o;
                // Reached for kind 6 or above or a negative kind, and behaves the same as kinds 2
                // and 4.
                if (composer6.q(((Integer) o2).intValue() & 0x1, (((Integer) o2).intValue() & 0x3) != 0x2)) {
                    EmailScreenKt.EmailContent(this.content, composer6, 0);
                } else {
                    composer6.E();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public ScreenContentLambda(final int kind, final Function1 content) {
        this.kind = kind;
        this.content = content;
    }
}
