/*
 * Click callback for a coin package. It wraps the package's itemId in a PurchaseItemAction, passes
 * that to onClick and returns Unit. Both kind branches do the same thing; ItemListContent uses 0
 * for Chip and 1 for PromoCard.
 */
package app.coins.ui;

import app.purchase.flow.PurchaseItemAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemClickAction implements Function0 {

    public final int kind;
    public final Function1 onClick;
    public final CoinPackageUi item;

    public ItemClickAction(final Function1 onClick, final CoinPackageUi item, final int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                this.onClick.invoke(new PurchaseItemAction(this.item.itemId));
                return Unit.INSTANCE;
            }
            case 0: {
                this.onClick.invoke((Object) new PurchaseItemAction(this.item.itemId));
                return Unit.INSTANCE;
            }
        }
    }
}
