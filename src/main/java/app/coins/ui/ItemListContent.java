/*
 * Renders one row of the shop's lazy list. It looks up the item at the index and draws a
 * coin-package card, a banner button or a caption header, using the alternate look when
 * state.isAltShopV2 is set. It first merges bits for the item scope and the index into flags, then
 * either draws or, when q returns false, calls E. Click callbacks and the header's color producer
 * are kept through y and r and rebuilt only when a K or e check returns true or y returns
 * Composer.Companion.a. Any other item type throws IllegalBranchException.
 */
package app.coins.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextAutoSize;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;

import app.ui.promo.ActionButtonKt;
import app.ui.promo.ChipKt;
import app.ui.promo.PromoBannerKt;
import app.ui.promo.PromoCardKt;

import errors.IllegalBranchException;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import theme.AppTheme;

public final class ItemListContent implements wb.p {

    /**
     * Indexed by row index; each element must be Identifiable, or the cast in f throws.
     */
    public final List items;
    public final ShopState state;
    public final Function1 onSelect;
    /**
     * Packed color for the header caption, handed to FixedColorProducer.
     */
    public final long textColor;

    public ItemListContent(
            List list,
            ShopState shopState,
            Function1 function1,
            long j
    ) {
        items = list;
        state = shopState;
        onSelect = function1;
        textColor = j;
    }

    // Renders one row of the shop list: a coin package, a banner or the header text.
    @Override
    public final Object f(Object obj, Object intObj, Object obj2, Object intObj2) {
        LazyItemScope it = (LazyItemScope) obj;
        int index = ((Number) intObj).intValue();
        Composer composer = (Composer) obj2;
        int flags = ((Number) intObj2).intValue();
        int changed;
        // Only when bits 0x2 and 0x4 (mask 6) are both clear is K(it) asked: it adds 4 when true
        // and 2 otherwise, OR-ed onto flags.
        if ((flags & 6) == 0) {
            changed = (composer.K(it) ? 4 : 2) | flags;
        } else {
            changed = flags;
        }
        // The same is done for the index with bits 0x10 and 0x20: 0x20 when d(index) is true, 0x10
        // otherwise. For example, flags 0 with K true and d false gives changed = 0x14.
        if ((flags & 0x30) == 0) {
            changed |= composer.d(index) ? 0x20 : 0x10;
        }
        // q gets bit 0x1 and whether changed & 0x93 differs from 0x92. With 0x14, 0x14 & 0x93 =
        // 0x10, so the second argument is true; a changed of 0x92 makes it false.
        if (composer.q(changed & 0x1, (changed & 0x93) != 0x92)) {
            // get throws IndexOutOfBoundsException if index is outside items.
            Identifiable identifiable = (Identifiable) items.get(index);
            composer.L(1720716140);
            boolean isCoinPackage = identifiable instanceof CoinPackageUi;
            // Compared by identity with y's result to tell when a callback must be built.
            Object empty = Composer.Companion.a;
            ShopState state = this.state;
            Function1 onSelect = this.onSelect;
            if (isCoinPackage) {
                composer.L(-1191418092);
                // Both layouts get the same package fields, except that PromoCard also gets
                // isGradientBackground.
                if (state.isAltShopV2) {
                    composer.L(1720762639);
                    CoinPackageUi coinPackageUi = (CoinPackageUi) identifiable;
                    int coins = coinPackageUi.coins;
                    // The non-short-circuit | makes K run for both onSelect and the item every
                    // time, even when the first returns true.
                    boolean booleanValue = composer.K(onSelect) | composer.K(identifiable);
                    Object obj15 = composer.y();
                    // A new kind-0 ItemClickAction is built and passed to r only when a K check
                    // returned true or y returned Composer.Companion.a. Otherwise the object from
                    // y is reused.
                    if (booleanValue || obj15 == empty) {
                        obj15 = new ItemClickAction(onSelect, (CoinPackageUi) identifiable, 0);
                        composer.r(obj15);
                    }
                    ChipKt.Chip(coinPackageUi.subTitleResId,
                            coinPackageUi.badgeTextResId,
                            coinPackageUi.iconResId,
                            coins,
                            coinPackageUi.price,
                            coinPackageUi.oldPrice,
                            (Function0) obj15,
                            coinPackageUi.isPendingVisible,
                            coinPackageUi.isConsumeVisible,
                            coinPackageUi.priceTitle,
                            coinPackageUi.style,
                            null,
                            composer,
                            0);
                    composer.G();
                } else {
                    composer.L(1721489992);
                    CoinPackageUi coinPackageUi2 = (CoinPackageUi) identifiable;
                    int coins = coinPackageUi2.coins;
                    boolean booleanValue = composer.K(onSelect) | composer.K(identifiable);
                    Object obj16 = composer.y();
                    if (booleanValue || obj16 == empty) {
                        // Same pattern as the v2 branch, with kind 1.
                        obj16 = new ItemClickAction(onSelect, (CoinPackageUi) identifiable, 1);
                        composer.r(obj16);
                    }
                    PromoCardKt.PromoCard(coinPackageUi2.subTitleResId,
                            coinPackageUi2.badgeTextResId,
                            coinPackageUi2.iconResId,
                            coins,
                            coinPackageUi2.price,
                            coinPackageUi2.oldPrice,
                            (Function0) obj16,
                            coinPackageUi2.isPendingVisible,
                            coinPackageUi2.isConsumeVisible,
                            coinPackageUi2.priceTitle,
                            coinPackageUi2.isGradientBackground,
                            coinPackageUi2.style,
                            null,
                            composer,
                            0);
                    composer.G();
                }
                // Matches the L call at the start of the coin-package branch; each inner branch
                // also has its own L and G pair.
                composer.G();
            } else if (identifiable instanceof BannerItem) {
                composer.L(-1191368232);
                if (state.isAltShopV2) {
                    composer.L(1722305664);
                    int coins = ((BannerItem) identifiable).coins;
                    boolean booleanValue = composer.K(onSelect) | composer.K(identifiable);
                    Object obj21 = composer.y();
                    if (booleanValue || obj21 == empty) {
                        // Banner clicks go through RowClickAction, which puts the banner's coins
                        // into BannerIdHolder.
                        obj21 = new RowClickAction(onSelect, (BannerItem) identifiable, 0);
                        composer.r(obj21);
                    }
                    // ActionButton and PromoBanner take coins, 0, the composer, null and the
                    // callback, in that order.
                    ActionButtonKt.ActionButton(coins, 0, composer, null, (Function0) obj21);
                    composer.G();
                } else {
                    composer.L(1722529763);
                    int coins = ((BannerItem) identifiable).coins;
                    boolean booleanValue = composer.K(onSelect) | composer.K(identifiable);
                    Object obj22 = composer.y();
                    if (booleanValue || obj22 == empty) {
                        obj22 = new RowClickAction(onSelect, (BannerItem) identifiable, 1);
                        composer.r(obj22);
                    }
                    PromoBannerKt.PromoBanner(coins, 0, composer, null, (Function0) obj22);
                    composer.G();
                }
                composer.G();
            } else {
                // Before throwing, the L call is matched by a G call, so the pairing holds on this
                // path too.
                if (!(identifiable instanceof HeaderItem)) {
                    composer.L(-1191419017);
                    composer.G();
                    throw new IllegalBranchException(0);
                }
                composer.L(1722792426);
                // Header text is read from a string resource through the composer.
                String text = StringResources_androidKt.a(2132017943, composer);
                AppTheme.INSTANCE.getClass();
                TextStyle textStyle = AppTheme.typography(composer).caption;
                long color = this.textColor;
                // The same reuse rule as the callbacks, but keyed on e(color): a kind-0
                // FixedColorProducer is rebuilt when textColor's check is true or nothing is held.
                boolean colorChanged = composer.e(color);
                Object obj26 = composer.y();
                if (colorChanged || obj26 == empty) {
                    obj26 = new FixedColorProducer(color, 0);
                    composer.r(obj26);
                }
                // The caption style's a.b value is passed to TextAutoSize.Companion.a, along with
                // the color producer and fixed positional arguments.
                BasicTextKt.a(text, null, textStyle, null, 2, false, 1, 0, (ColorProducer) obj26,
                        TextAutoSize.Companion.a(AppTheme.typography(composer).caption.a.b), composer, 1597440, 170);
                composer.G();
            }
            composer.G();
        } else {
            // Taken when q returns false. No item is read, so the index is not checked against
            // items.
            composer.E();
        }
        return Unit.INSTANCE;
    }
}
