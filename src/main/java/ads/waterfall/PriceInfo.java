package ads.waterfall;

import io.bidmachine.protobuf.Waterfall;

/**
 * Контейнер для оценочной цены {@link Waterfall.Result.EstimatedPrice}
 * и её строкового описания.
 */

public final class PriceInfo {

    /**
     * Holds the price message together with its description text.
     */
    public final Waterfall.Result.EstimatedPrice price;
    public final String info;

    public PriceInfo(Waterfall.Result.EstimatedPrice price, String info) {
        this.price = price;
        this.info = info;
    }

}
