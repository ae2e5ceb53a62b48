/*
 * Click callback for a banner row. It wraps the row's coins in a BannerIdHolder, passes that to
 * onClick and returns Unit. Both kinds do the same thing; ItemListContent uses 0 for ActionButton
 * and 1 for PromoBanner.
 */
package app.coins.ui;

import app.shop.BannerIdHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RowClickAction implements Function0 {

    public final int kind;
    public final Function1 onClick;
    public final BannerItem row;

    public RowClickAction(final Function1 onClick, final BannerItem row, final int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.row = row;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                this.onClick.invoke(new BannerIdHolder(this.row.coins));
                return Unit.INSTANCE;
            }
            case 0: {
                this.onClick.invoke((Object) new BannerIdHolder(this.row.coins));
                return Unit.INSTANCE;
            }
        }
    }
}
